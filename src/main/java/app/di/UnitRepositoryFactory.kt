package app.di

import app.db.CourseDb
import app.repository.UnitRepository
import concurrent.schedulers.AuthRepository
import content.ServerApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import unit.UnitView

/**
 * Koin definition for UnitRepository; all four dependencies are looked up by type alone, and the
 * passed parameters are unused.
 */
object UnitRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Order must match the constructor: CourseDb, AuthRepository, UnitView, ServerApi.
        return UnitRepository(p0.get<CourseDb>(CourseDb::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<UnitView>(UnitView::class, null, null), p0.get<ServerApi>(ServerApi::class, null, null))
    }
}
