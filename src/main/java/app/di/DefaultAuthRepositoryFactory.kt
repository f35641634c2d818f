package app.di

import concurrent.schedulers.SchedulersImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with no dependencies; parameters are ignored.
 */
object DefaultAuthRepositoryFactory : (Scope, ParametersHolder) -> SchedulersImpl {
    override fun invoke(p0: Scope, p1: ParametersHolder): SchedulersImpl {
        return SchedulersImpl()
    }
}
