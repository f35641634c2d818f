package app.di

import app.repository.UnitRepository
import app.source.DownloadSource
import app.util2.EventLogger
import app.util2.FileStore
import concurrent.schedulers.AuthRepository
import downloader.UnitContentDownloader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the downloads of units; its five dependencies come from scope by type.
 */
object ItemRepositoryFactory : (Scope, ParametersHolder) -> UnitContentDownloader {
    override fun invoke(p0: Scope, p1: ParametersHolder): UnitContentDownloader {
        return UnitContentDownloader(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<DownloadSource>(DownloadSource::class, null, null), p0.get<FileStore>(FileStore::class, null, null))
    }
}
