/*
 * Builds CookieProvider from the ReportApi, the credential store and the auth repository, each
 * resolved by type without a qualifier from the scope it is invoked in.
 */
package app.di

import app.sync.CookieProvider
import concurrent.schedulers.AuthRepository
import content.CredentialStore
import remote.ReportApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the cookies of embedded audio; its three dependencies come from scope by type.
 */
object UrlResolverFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Arguments follow the order of CookieProvider's constructor.
        return CookieProvider(p0.get<ReportApi>(ReportApi::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
