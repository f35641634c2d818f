/*
 * Koin definition that builds an ApiClient from six dependencies looked up in the scope by type
 * alone. The definition parameters passed to invoke are ignored.
 */
package app.di

import app.network2.ApiClient
import app.network.ErrorHandler
import concurrent.schedulers.AuthRepository
import app.util2.EventLogger
import com.ixnolor.android.core.platform.util.EventBus
import content.CredentialStore
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object ApiClientFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Lookups follow constructor order: EventLogger, DownloadItem, CredentialStore,
        // ErrorHandler, AuthRepository, EventBus. A type with no definition makes resolution fail.
        return ApiClient(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<ErrorHandler>(ErrorHandler::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<EventBus>(EventBus::class, null, null))
    }
}
