package app.di

import app.platform.Platform
import platform.TimberLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition whose logger setting comes from Platform.config, not from the scope.
 */
object TimberLoggerFactory : (Scope, ParametersHolder) -> TimberLogger {
    override fun invoke(p0: Scope, p1: ParametersHolder): TimberLogger {
        // The logger receives whatever config.loggingEnabled holds at the moment this definition runs.
        return TimberLogger(Platform.instance.config.loggingEnabled)
    }
}
