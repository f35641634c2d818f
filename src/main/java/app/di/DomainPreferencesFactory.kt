/*
 * Koin definition that builds DomainPreferences from the DownloadItem and KeyValueStore
 * definitions, passed in that order and resolved by type alone. The parameters argument is unused.
 */
package app.di

import api.DomainPreferences
import storage.KeyValueStore
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object DomainPreferencesFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return DomainPreferences(p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<KeyValueStore>(KeyValueStore::class, null, null))
    }
}
