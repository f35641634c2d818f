package app.di

import app.files.AppStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition built only from the Android context; parameters are unused.
 */
object AppStorageFactory : (Scope, ParametersHolder) -> AppStorage {
    override fun invoke(p0: Scope, p1: ParametersHolder): AppStorage {
        return AppStorage(p0.androidContext())
    }
}
