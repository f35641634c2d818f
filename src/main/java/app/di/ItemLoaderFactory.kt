package app.di

import app.repository.UnitRepository
import app.sync.UnitContentLoader
import concurrent.schedulers.AuthRepository
import content.SessionState2
import downloader.UnitContentDownloader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.ContentApi

/**
 * Koin definition for the access state of units; its five dependencies come from scope by type.
 */
object ItemLoaderFactory : (Scope, ParametersHolder) -> UnitContentLoader {
    override fun invoke(p0: Scope, p1: ParametersHolder): UnitContentLoader {
        return UnitContentLoader(p0.get<AuthRepository>(AuthRepository::class, null, null), p0.get<SessionState2>(SessionState2::class, null, null), p0.get<UnitRepository>(UnitRepository::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<UnitContentDownloader>(UnitContentDownloader::class, null, null))
    }
}
