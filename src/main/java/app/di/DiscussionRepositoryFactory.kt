package app.di

import app.db.DiscussionDb
import app.repository.DiscussionRepository
import concurrent.schedulers.AuthRepository
import content.ServerApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for DiscussionRepository in app.repository; it is separate from the
 * SessionModelFactory definition, which builds app.course.DiscussionRepository.
 */
object DiscussionRepositoryFactory : (Scope, ParametersHolder) -> DiscussionRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): DiscussionRepository {
        // Order here is AuthRepository, ServerApi, DiscussionDb.
        return DiscussionRepository(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<ServerApi>(ServerApi::class, null, null), p0.get<DiscussionDb>(DiscussionDb::class, null, null))
    }
}
