package app.di

import app.courses.FileCacheRepository
import content.IxnoLorApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for uploads and their limits; parameters are ignored.
 */
object MediaRepositoryFactory : (Scope, ParametersHolder) -> FileCacheRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): FileCacheRepository {
        return FileCacheRepository(p0.get<IxnoLorApi>(IxnoLorApi::class, null, null))
    }
}
