package di

import app.media.AudioPlayerBridge
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidContext() requires a context to have been registered when Koin was started.
 */
object ConnectivityMonitorFactory : (Scope, ParametersHolder) -> AudioPlayerBridge {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AudioPlayerBridge(scope.androidContext())
}
