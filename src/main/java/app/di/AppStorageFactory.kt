package app.di

import app.secure.SessionStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition built only from the Android context; parameters are unused.
 */
internal object AppStorageFactory : (Scope, ParametersHolder) -> SessionStore {
    override fun invoke(p0: Scope, p1: ParametersHolder): SessionStore {
        return SessionStore(p0.androidContext())
    }
}
