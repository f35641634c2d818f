package app.di

import app.course.FolderItemRepository
import concurrent.schedulers.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the stored messages; parameters are ignored.
 */
object FolderItemSourceFactory : (Scope, ParametersHolder) -> FolderItemRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): FolderItemRepository {
        return FolderItemRepository(p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
