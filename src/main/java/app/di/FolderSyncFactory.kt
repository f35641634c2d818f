package app.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.AppBuildConfig

/**
 * Koin definition built from the Android context alone; parameters are ignored.
 */
object FolderSyncFactory : (Scope, ParametersHolder) -> AppBuildConfig {
    override fun invoke(p0: Scope, p1: ParametersHolder): AppBuildConfig {
        return AppBuildConfig(p0.androidContext())
    }
}
