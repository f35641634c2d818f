package app.di

import app.util2.PackageAppInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition built from the Android context alone; parameters are ignored.
 */
object AppInfoFactory : (Scope, ParametersHolder) -> PackageAppInfo {
    override fun invoke(p0: Scope, p1: ParametersHolder): PackageAppInfo {
        return PackageAppInfo(p0.androidContext())
    }
}
