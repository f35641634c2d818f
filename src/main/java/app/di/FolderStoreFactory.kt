/*
 * Builds UnitDownloaderFactory, which gathers everything one unit download uses: logging, file
 * storage and copying, text transformation, credentials and auth, the stored courses, the content
 * API, single-file downloads, unit content fetching and JSON serialization.
 */
package app.di

import app.course.download.FileDownloaderFactory
import app.course.download.UnitDownloaderFactory
import app.repository.UnitRepository
import app.util2.EventLogger
import app.util2.FileCopier
import app.util2.FileStore
import app.util2.TextTransformer
import concurrent.schedulers.AuthRepository
import content.CredentialStore
import download.DownloadItem
import remote.ContentApi
import serialization.JsonSerialization
import unit.UnitContentFetcher
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the downloads of single units; its twelve dependencies come from scope by type, the course store as the courses the downloads read.
 */
object FolderStoreFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Every dependency is fetched by type without a qualifier, so each of the twelve types
        // needs its own definition, including the FileDownloaderFactory built by FolderDaoFactory.
        // Arguments must stay in the constructor's order.
        return UnitDownloaderFactory(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<FileStore>(FileStore::class, null, null), p0.get<FileCopier>(FileCopier::class, null, null), p0.get<TextTransformer>(TextTransformer::class, null, null), p0.get<CredentialStore>(CredentialStore::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<FileDownloaderFactory>(FileDownloaderFactory::class, null, null), p0.get<UnitContentFetcher>(UnitContentFetcher::class, null, null), p0.get<JsonSerialization>(JsonSerialization::class, null, null))
    }
}
