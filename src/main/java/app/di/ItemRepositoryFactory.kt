/*
 * Builds the UnitContentDownloader that queues unit downloads. It receives logging, auth, the
 * stored download statuses, the stored courses, file storage, a download factory and JSON
 * serialization.
 */
package app.di

import app.course.download.UnitContentDownloader
import app.repository.UnitRepository
import app.source.DownloadSource
import app.util2.EventLogger
import app.util2.FileStore
import concurrent.schedulers.AuthRepository
import download2.DownloadFactory
import serialization.JsonSerialization
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the queue of unit downloads; the course store is passed as the courses the downloads read, and parameters are ignored.
 */
object ItemRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // DownloadSource and UnitRepository are the types that app.db names DownloadDatabase and
        // CourseDatabase. All seven are resolved by type without a qualifier, in constructor
        // order.
        return UnitContentDownloader(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<DownloadSource>(DownloadSource::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<FileStore>(FileStore::class, null, null), p0.get<DownloadFactory>(DownloadFactory::class, null, null), p0.get<JsonSerialization>(JsonSerialization::class, null, null))
    }
}
