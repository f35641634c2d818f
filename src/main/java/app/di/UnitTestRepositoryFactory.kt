/*
 * Builds UnitTestRepository from the same first seven dependencies, in the same order, as the unit
 * repository in CourseDataSourceFactory. It adds a ScoreCalculator and a DownloadStarter.
 */
package app.di

import app.course.download.UnitContentDownloader
import app.courses.UnitTestRepository
import app.repository.UnitRepository
import app.source.DownloadSource
import app.util2.ScoreCalculator
import concurrent.schedulers.AuthRepository
import content.SessionState2
import download.DownloadStarter
import remote.ContentApi
import unit.ItemLoader
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the units of courses with their tests; its nine dependencies come from scope by type.
 */
object UnitTestRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Here UnitRepository is app.repository's stored-course type, not
        // app.courses.UnitRepository. Every argument is resolved by type without a qualifier, and
        // Koin throws if one is missing.
        return UnitTestRepository(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<SessionState2>(SessionState2::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<UnitContentDownloader>(UnitContentDownloader::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<DownloadSource>(DownloadSource::class, null, null), p0.get<ItemLoader>(ItemLoader::class, null, null), p0.get<ScoreCalculator>(ScoreCalculator::class, null, null), p0.get<DownloadStarter>(DownloadStarter::class, null, null))
    }
}
