/*
 * Builds CourseSearch from AuthRepository, the stored-course UnitRepository, ContentApi and
 * ProgressApi, all resolved from the scope.
 */
package app.di

import app.courses.CourseSearch
import app.repository.UnitRepository
import concurrent.schedulers.AuthRepository
import remote.ContentApi
import remote.ProgressApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the unified search; its four dependencies come from scope by type.
 */
object CourseSearchFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Each get passes no qualifier and no parameters, so the unqualified definition of each
        // type is used. The order must match CourseSearch's constructor.
        return CourseSearch(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<ProgressApi>(ProgressApi::class, null, null))
    }
}
