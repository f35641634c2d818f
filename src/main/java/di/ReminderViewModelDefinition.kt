package di

import app.platform.Platform
import app.messages.InboxPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReminderViewModelDefinition : (Scope, ParametersHolder) -> InboxPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): InboxPresenter {
        // The state is taken from the platform container; the other two arguments come from scope
        // lookups by type.
        return InboxPresenter(scope.get(), scope.get(), Platform.koinInstance.koin.get())
    }
}
