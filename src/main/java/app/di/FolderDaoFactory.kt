/*
 * Builds the FileDownloaderFactory from the event logger, error handler, file store and auth
 * repository, each looked up by type without a qualifier.
 */
package app.di

import app.course.download.FileDownloaderFactory
import app.network.ErrorHandler
import app.util2.EventLogger
import app.util2.FileStore
import concurrent.schedulers.AuthRepository
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the downloads of single files; its four dependencies come from scope by type.
 */
object FolderDaoFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Argument order must follow FileDownloaderFactory's constructor. FolderStoreFactory's
        // definition resolves this same type.
        return FileDownloaderFactory(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<ErrorHandler>(ErrorHandler::class, null, null), p0.get<FileStore>(FileStore::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null))
    }
}
