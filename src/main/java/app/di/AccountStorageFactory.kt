package app.di

import app.local.AccountStorage
import app.prefs.UserCredentials
import download.DownloadItem
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that resolves two dependencies from the scope and ignores the supplied
 * DefinitionParameters.
 */
object AccountStorageFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Lookups are by type with no qualifier, so exactly one DownloadItem and one
        // UserCredentials definition must be registered.
        return AccountStorage(p0.androidContext(), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<UserCredentials>(UserCredentials::class, null, null))
    }
}
