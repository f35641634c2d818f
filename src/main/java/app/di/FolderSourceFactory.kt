package app.di

import app.course.DownloadRepository
import concurrent.schedulers.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored download records; parameters are ignored.
 */
object FolderSourceFactory : (Scope, ParametersHolder) -> DownloadRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): DownloadRepository {
        return DownloadRepository(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
