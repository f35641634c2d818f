package app.di

import app.db.FolderItemSource
import app.repository.MessageRepository
import content.ServerApi
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition building MessageRepository from ServerApi and FolderItemSource; parameters are
 * unused.
 */
object MessageRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Arguments are positional, ServerApi first, then FolderItemSource, matching the
        // constructor.
        return MessageRepository(p0.get<ServerApi>(ServerApi::class, null, null), p0.get<FolderItemSource>(FolderItemSource::class, null, null))
    }
}
