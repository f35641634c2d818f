package app.di

import android.content.Context
import api.ServerApiClient
import api.HeaderProvider
import app.network.ErrorHandler
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization
import app.util2.EventLogger
import content.CredentialStore
import content.RemoteDataSource
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for ServerApiClient with eight unqualified dependencies; Context is fetched as
 * an ordinary registered type rather than through androidContext().
 */
object ServerApiClientFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Context::class lookup needs a Context binding in scope. Argument order must follow the
        // constructor exactly: logger, auth, error handler, credentials, context, remote source,
        // headers, JSON.
        return ServerApiClient(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<ErrorHandler>(ErrorHandler::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<Context>(Context::class, null, null), p0.get<RemoteDataSource>(RemoteDataSource::class, null, null), p0.get<HeaderProvider>(HeaderProvider::class, null, null), p0.get<JsonSerialization>(JsonSerialization::class, null, null))
    }
}
