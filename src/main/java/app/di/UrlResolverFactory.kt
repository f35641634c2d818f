package app.di

import app.sync.CookieProvider
import concurrent.schedulers.AuthRepository
import content.CredentialStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.ReportApi

/**
 * Koin definition for the cookies of embedded audio; its three dependencies come from scope by type.
 */
object UrlResolverFactory : (Scope, ParametersHolder) -> CookieProvider {
    override fun invoke(p0: Scope, p1: ParametersHolder): CookieProvider {
        return CookieProvider(p0.get<ReportApi>(ReportApi::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
