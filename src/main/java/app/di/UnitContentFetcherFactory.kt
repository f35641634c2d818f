package app.di

import app.sync.VimeoVideoFetcher
import app.util2.EventLogger
import content.CredentialStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unit.UrlResolver

/**
 * Koin definition for the content of video and page units; its three dependencies come from scope by type.
 */
object UnitContentFetcherFactory : (Scope, ParametersHolder) -> VimeoVideoFetcher {
    override fun invoke(p0: Scope, p1: ParametersHolder): VimeoVideoFetcher {
        return VimeoVideoFetcher(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<UrlResolver>(UrlResolver::class, null, null))
    }
}
