package app.di

import network.request.RequestHeaders
import wj.SessionCredentials
import download.DownloadItem
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that resolves two dependencies from the scope and ignores the supplied
 * ParametersHolder.
 */
object AccountStorageFactory : (Scope, ParametersHolder) -> RequestHeaders {
    override fun invoke(p0: Scope, p1: ParametersHolder): RequestHeaders {
        // Lookups are by type with no qualifier, so exactly one DownloadItem and one
        // SessionCredentials definition must be registered.
        return RequestHeaders(p0.androidContext(), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<SessionCredentials>(SessionCredentials::class, null, null))
    }
}
