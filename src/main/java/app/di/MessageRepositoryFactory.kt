package app.di

import app.source.FolderItemSource
import app.repository.MessageRepository
import content.IxnoLorApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition building MessageRepository from ServerApi and FolderItemSource; parameters are
 * unused.
 */
internal object MessageRepositoryFactory : (Scope, ParametersHolder) -> MessageRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): MessageRepository {
        // Arguments are positional, IxnoLorApi first, then FolderItemSource, matching the
        // constructor.
        return MessageRepository(p0.get<IxnoLorApi>(IxnoLorApi::class, null, null), p0.get<FolderItemSource>(FolderItemSource::class, null, null))
    }
}
