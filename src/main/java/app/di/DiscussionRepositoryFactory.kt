package app.di

import source.DiscussionSource
import app.repository.DiscussionRepository
import concurrent.schedulers.AuthRepository
import content.IxnoLorApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for DiscussionRepository in app.repository; it is separate from the
 * SessionModelFactory definition, which builds app.course.DiscussionRepository.
 */
internal object DiscussionRepositoryFactory : (Scope, ParametersHolder) -> DiscussionRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): DiscussionRepository {
        // Order here is AuthRepository, IxnoLorApi, DiscussionSource.
        return DiscussionRepository(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<IxnoLorApi>(IxnoLorApi::class, null, null), p0.get<DiscussionSource>(DiscussionSource::class, null, null))
    }
}
