/*
 * Koin definition that builds an ApiErrorResolver. Invoke ignores its DefinitionParameters and
 * resolves each dependency by class with no qualifier, so the scope must hold one unqualified
 * definition of each of the four types.
 */
package app.di

import api.HeaderProvider
import app.network.ApiErrorResolver
import app.util2.EventLogger
import content.CredentialStore
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object ApiErrorResolverFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Arguments are positional: logger, DownloadItem, HeaderProvider, CredentialStore, in
        // constructor order.
        return ApiErrorResolver(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<HeaderProvider>(HeaderProvider::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null))
    }
}
