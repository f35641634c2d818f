package di

import app.platform.Platform
import passwordreset.PasswordResetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PreferencesViewModelDefinition : (Scope, ParametersHolder) -> PasswordResetViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PasswordResetViewModel {
        // The account service comes from the platform container rather than this scope.
        return PasswordResetViewModel(scope.get(), Platform.koinInstance.koin.get())
    }
}
