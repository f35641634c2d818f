package app.di

import app.platform.Platform
import platform.TimberLogger
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition whose logger setting comes from Platform.config, not from the scope.
 */
object TimberLoggerFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // The logger receives whatever config.loggingEnabled holds at the moment this definition runs.
        return TimberLogger(Platform.instance.config.loggingEnabled)
    }
}
