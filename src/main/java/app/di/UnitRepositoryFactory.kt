package app.di

import app.repository.UsersRepository
import concurrent.schedulers.AuthRepository
import content.IxnoLorApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import source.ProfileSource
import unit.UnitView

/**
 * Koin definition for the users repository; all four dependencies are looked up by type alone, and the
 * passed parameters are unused.
 */
object UnitRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Order must match the constructor: ProfileSource, AuthRepository, UnitView, IxnoLorApi.
        return UsersRepository(p0.get<ProfileSource>(ProfileSource::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<UnitView>(UnitView::class, null, null), p0.get<IxnoLorApi>(IxnoLorApi::class, null, null))
    }
}
