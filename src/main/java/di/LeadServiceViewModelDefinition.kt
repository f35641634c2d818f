package di

import app.sso.SsoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LeadServiceViewModelDefinition : (Scope, ParametersHolder) -> SsoViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): SsoViewModel {
        // Two scope lookups by constructor parameter type; the values passed through params are
        // never read.
        return SsoViewModel(scope.get(), scope.get())
    }
}
