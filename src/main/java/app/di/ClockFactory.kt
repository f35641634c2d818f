package app.di

import app.util2.SystemClock
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with no dependencies; parameters are ignored.
 */
object ClockFactory : (Scope, ParametersHolder) -> SystemClock {
    override fun invoke(p0: Scope, p1: ParametersHolder): SystemClock {
        return SystemClock()
    }
}
