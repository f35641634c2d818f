package app.ui.retry

import app.util2.EventLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves an EventLogger on each invoke rather than caching it.
 */
class KoinServiceLazy(
    private val scope: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : Function0<EventLogger> {
    override fun invoke(): EventLogger {
        // Resolves from the component's own scope when it has one, else from the root scope.
        return if (scope is KoinScopeComponent) {
            // The qualifier and parameters given to the constructor are not passed here; both
            // lookups use null for them.
            scope.scope.get(EventLogger::class, null, null)
        } else {
            scope.getKoin().get(EventLogger::class, null, null)
        }
    }
}
