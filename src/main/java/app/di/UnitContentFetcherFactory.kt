/*
 * Builds VimeoVideoFetcher from the event logger, the credential store and the URL resolver. The
 * UrlResolver is whatever the scope registers for that type, resolved without a qualifier.
 */
package app.di

import app.sync.VimeoVideoFetcher
import app.util2.EventLogger
import content.CredentialStore
import unit.UrlResolver
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the content of video and page units; its three dependencies come from scope by type.
 */
object UnitContentFetcherFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return VimeoVideoFetcher(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<UrlResolver>(UrlResolver::class, null, null))
    }
}
