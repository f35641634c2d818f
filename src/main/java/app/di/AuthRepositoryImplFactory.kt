package app.di

import app.courses.AuthRepositoryImpl
import app.prefs.UserCredentials
import content.RemoteDataSource
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import remote.ReportApi
import unit.UnitView

/**
 * Koin definition for AuthRepositoryImpl; its four dependencies are resolved by type from scope,
 * and parameters are unused.
 */
object AuthRepositoryImplFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Order: UnitView, UserCredentials, RemoteDataSource, ReportApi, as the constructor
        // expects.
        return AuthRepositoryImpl(p0.get<UnitView>(UnitView::class, null, null), p0.get<UserCredentials>(UserCredentials::class, null, null), p0.get<RemoteDataSource>(RemoteDataSource::class, null, null), p0.get<ReportApi>(ReportApi::class, null, null))
    }
}
