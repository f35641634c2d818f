package di

import viewer.errormessage.ErrorMessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SimpleViewModelDefinition : (Scope, ParametersHolder) -> ErrorMessageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ErrorMessageViewModel {
        // This constructor takes no arguments, so the scope and params passed in are unused here.
        return ErrorMessageViewModel()
    }
}
