package app.di

import app.cache.ItemCache
import concurrent.schedulers.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the parser of fill-the-gaps texts; parameters are ignored.
 */
object SearchResultsFactory : (Scope, ParametersHolder) -> ItemCache.CacheFactory {
    override fun invoke(p0: Scope, p1: ParametersHolder): ItemCache.CacheFactory {
        return ItemCache.CacheFactory(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
