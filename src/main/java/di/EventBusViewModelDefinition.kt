package di

import app.fileviewer.WritePermissionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EventBusViewModelDefinition : (Scope, ParametersHolder) -> WritePermissionsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): WritePermissionsViewModel {
        // The one dependency is resolved by type; params is unused, so nothing passed at injection
        // reaches it.
        return WritePermissionsViewModel(scope.get())
    }
}
