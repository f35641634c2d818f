package di

import app.platform.Platform
import app.files.SharedFilesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileViewModelDefinition : (Scope, ParametersHolder) -> SharedFilesViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedFilesViewModel {
        // The middle argument comes from the platform container; the first and third are resolved
        // from the scope.
        return SharedFilesViewModel(scope.get(), Platform.koinInstance.koin.get(), scope.get())
    }
}
