package app.di

import db.RecentSearchesDb
import app.repository.RecentSearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition wrapping the single RecentSearchDb from scope; definition parameters are
 * ignored.
 */
internal object RecentSearchRepositoryFactory : (Scope, ParametersHolder) -> RecentSearchRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): RecentSearchRepository {
        return RecentSearchRepository(p0.get<RecentSearchesDb>(RecentSearchesDb::class, null, null))
    }
}
