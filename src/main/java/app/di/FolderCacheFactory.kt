package app.di

import concurrent.schedulers.AuthRepository
import db.RecentSearchesDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored recent searches; parameters are ignored.
 */
object FolderCacheFactory : (Scope, ParametersHolder) -> RecentSearchesDb {
    override fun invoke(p0: Scope, p1: ParametersHolder): RecentSearchesDb {
        return RecentSearchesDb(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
