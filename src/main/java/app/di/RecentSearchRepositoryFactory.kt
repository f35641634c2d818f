package app.di

import app.db.RecentSearchDb
import app.repository.RecentSearchRepository
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition wrapping the single RecentSearchDb from scope; definition parameters are
 * ignored.
 */
object RecentSearchRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return RecentSearchRepository(p0.get<RecentSearchDb>(RecentSearchDb::class, null, null))
    }
}
