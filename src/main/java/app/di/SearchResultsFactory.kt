/*
 * Builds the nested ItemCache.CacheFactory around the AuthRepository resolved from scope; the
 * scope and parameters serve no other purpose.
 */
package app.di

import app.cache.ItemCache
import concurrent.schedulers.AuthRepository
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the parser of fill-the-gaps texts; parameters are ignored.
 */
object SearchResultsFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return ItemCache.CacheFactory(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
