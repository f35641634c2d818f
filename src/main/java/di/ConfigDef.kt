package di

import app.platform.Platform
import app.util2.EventLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The inferred type is that of the platform log; the same object is shared.
 */
object ConfigDef : (Scope, ParametersHolder) -> EventLogger { override fun invoke(scope: Scope, definition: ParametersHolder): EventLogger = Platform.instance.log }
