package app.di

import storage.KeyValueStore
import app.storage.DownloadStore
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition built from DownloadItem and KeyValueStore; definition parameters are ignored.
 */
object DownloadStoreFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Same two dependencies as DomainPreferencesFactory, in the same order.
        return DownloadStore(p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<KeyValueStore>(KeyValueStore::class, null, null))
    }
}
