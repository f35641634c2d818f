package app.di

import api.ConnectivityMonitor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that needs only the Android context; parameters are ignored.
 */
object ConnectivityMonitorFactory : (Scope, ParametersHolder) -> ConnectivityMonitor {
    override fun invoke(p0: Scope, p1: ParametersHolder): ConnectivityMonitor {
        // This fails when Koin lacks an Android context.
        return ConnectivityMonitor(p0.androidContext())
    }
}
