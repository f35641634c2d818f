package app.di

import app.course.DiscussionRepository
import concurrent.schedulers.AuthRepository
import app.util2.EventLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with two parameters; the ParametersHolder argument is ignored, and each
 * dependency comes from the scope.
 */
object SessionModelFactory : (Scope, ParametersHolder) -> DiscussionRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): DiscussionRepository {
        // Argument order must match the DiscussionRepository constructor: logger first, then
        // AuthRepository.
        return DiscussionRepository(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
