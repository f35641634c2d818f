package app.di

import com.ixnolor.android.core.platform.util.EventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with no dependencies; parameters are ignored.
 */
object EventBusFactory : (Scope, ParametersHolder) -> EventBus {
    override fun invoke(p0: Scope, p1: ParametersHolder): EventBus {
        return EventBus()
    }
}
