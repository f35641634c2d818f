package di

import attachment2.AttachmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EventBusNotificationViewModelDefinition : (Scope, ParametersHolder) -> AttachmentViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AttachmentViewModel {
        // Two dependencies resolved by type from the scope; params passed at injection are
        // ignored.
        return AttachmentViewModel(scope.get(), scope.get())
    }
}
