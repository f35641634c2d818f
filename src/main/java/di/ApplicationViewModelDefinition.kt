package di

import app.platform.Platform
import terms.TermsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApplicationViewModelDefinition : (Scope, ParametersHolder) -> TermsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): TermsViewModel {
        // The account service comes from the platform container, not from this scope.
        return TermsViewModel(scope.get(), scope.get(), Platform.koinInstance.koin.get())
    }
}
