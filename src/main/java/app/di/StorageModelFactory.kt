package app.di

import app.storage.StorageManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition building StorageManager from the Android context alone; definition parameters
 * are ignored.
 */
object StorageModelFactory : (Scope, ParametersHolder) -> StorageManager {
    override fun invoke(p0: Scope, p1: ParametersHolder): StorageManager {
        // androidContext() fails if Koin was started without an Android context.
        return StorageManager(p0.androidContext())
    }
}
