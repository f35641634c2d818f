package app.di

import app.local.AccountStorage
import app.prefs.UserCredentials
import download.DownloadItem
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that resolves two dependencies from the scope and ignores the supplied
 * ParametersHolder.
 */
object AccountStorageFactory : (Scope, ParametersHolder) -> AccountStorage {
    override fun invoke(p0: Scope, p1: ParametersHolder): AccountStorage {
        // Lookups are by type with no qualifier, so exactly one DownloadItem and one
        // UserCredentials definition must be registered.
        return AccountStorage(p0.androidContext(), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<UserCredentials>(UserCredentials::class, null, null))
    }
}
