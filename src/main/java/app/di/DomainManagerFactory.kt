/*
 * Koin definition that builds a DomainManager from five dependencies resolved by type, ignoring
 * the passed parameters.
 */
package app.di

import api.DomainManager
import com.ixnolor.android.core.platform.util.EventBus
import content.CredentialStore
import content.RequestExecutor
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import unit.UnitView

object DomainManagerFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Constructor order is DownloadItem, CredentialStore, RequestExecutor, UnitView, EventBus.
        // All five need an unqualified definition in the scope or resolution fails.
        return DomainManager(p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<RequestExecutor>(RequestExecutor::class, null, null), p0.get<UnitView>(UnitView::class, null, null), p0.get<EventBus>(EventBus::class, null, null))
    }
}
