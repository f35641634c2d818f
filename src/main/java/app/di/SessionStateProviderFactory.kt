package app.di

import app.courses.SessionStateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unit.Launchable
import unit.UnitView

/**
 * Koin definition combining UnitView and Launchable; definition parameters are ignored.
 */
object SessionStateProviderFactory : (Scope, ParametersHolder) -> SessionStateProvider {
    override fun invoke(p0: Scope, p1: ParametersHolder): SessionStateProvider {
        // UnitView comes before Launchable, matching the constructor order.
        return SessionStateProvider(p0.get<UnitView>(UnitView::class, null, null), p0.get<Launchable>(Launchable::class, null, null))
    }
}
