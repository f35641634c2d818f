package app.di

import api.DomainPreferences
import storage.KeyValueStore
import download.DownloadItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition combining DownloadItem and KeyValueStore; the supplied definition parameters are
 * ignored.
 */
object DomainPreferencesFactory : (Scope, ParametersHolder) -> DomainPreferences {
    override fun invoke(p0: Scope, p1: ParametersHolder): DomainPreferences {
        // Both dependencies are resolved without a qualifier, so each type needs a single
        // definition.
        return DomainPreferences(p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<KeyValueStore>(KeyValueStore::class, null, null))
    }
}
