/*
 * Builds RecentSearchesDb around the AuthRepository resolved by type from the scope, so
 * AuthRepository must be registered before this definition is resolved.
 */
package app.di

import concurrent.schedulers.AuthRepository
import db.RecentSearchesDb
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored recent searches; parameters are ignored.
 */
object FolderCacheFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return RecentSearchesDb(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
