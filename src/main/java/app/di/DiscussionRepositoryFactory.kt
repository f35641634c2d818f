package app.di

import app.db.DiscussionDb
import app.repository.DiscussionRepository
import concurrent.schedulers.AuthRepository
import content.ServerApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for DiscussionRepository in app.repository; it is separate from the
 * SessionModelFactory definition, which builds app.course.DiscussionRepository.
 */
object DiscussionRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Order here is AuthRepository, ServerApi, DiscussionDb.
        return DiscussionRepository(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<ServerApi>(ServerApi::class, null, null), p0.get<DiscussionDb>(DiscussionDb::class, null, null))
    }
}
