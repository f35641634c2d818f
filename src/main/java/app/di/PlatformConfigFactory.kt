package app.di

import app.platform.Platform
import download.DownloadItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition exposing the existing Platform.config object rather than creating a new one.
 */
object PlatformConfigFactory : (Scope, ParametersHolder) -> DownloadItem {
    override fun invoke(p0: Scope, p1: ParametersHolder): DownloadItem {
        // Every resolution returns whatever Platform.config holds at that time.
        return Platform.instance.config
    }
}
