package di

import login.LoginPopupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TwoServiceViewModelDefinition : (Scope, ParametersHolder) -> LoginPopupViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LoginPopupViewModel {
        // Both dependencies resolve from the scope; invoke fails if either type has no binding.
        return LoginPopupViewModel(scope.get(), scope.get())
    }
}
