/*
 * Builds FileCacheRepository around the API client it resolves by type from scope, its only
 * dependency; the definition's parameters are never read.
 */
package app.di

import app.courses.FileCacheRepository
import content.IxnoLorApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for uploads and their limits; parameters are ignored.
 */
object MediaRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return FileCacheRepository(p0.get<IxnoLorApi>(IxnoLorApi::class, null, null))
    }
}
