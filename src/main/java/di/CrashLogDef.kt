package di

import app.platform.Platform
import app.util2.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves to the shared platform crash log, not to a fresh logger.
 */
object CrashLogDef : (Scope, ParametersHolder) -> Logger { override fun invoke(scope: Scope, definition: ParametersHolder): Logger = Platform.instance.logger }
