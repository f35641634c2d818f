package app.di

import app.courses.UnitRepository
import app.repository.UnitRepository as CourseStore
import app.source.DownloadSource
import concurrent.schedulers.AuthRepository
import content.SessionState2
import downloader.UnitContentDownloader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.ContentApi
import unit.ItemLoader

/**
 * Koin definition for the units of courses; its seven dependencies come from scope by type.
 */
object CourseDataSourceFactory : (Scope, ParametersHolder) -> UnitRepository {
    override fun invoke(p0: Scope, p1: ParametersHolder): UnitRepository {
        return UnitRepository(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<SessionState2>(SessionState2::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<UnitContentDownloader>(UnitContentDownloader::class, null, null), p0.get<CourseStore>(CourseStore::class, null, null), p0.get<DownloadSource>(DownloadSource::class, null, null), p0.get<ItemLoader>(ItemLoader::class, null, null))
    }
}
