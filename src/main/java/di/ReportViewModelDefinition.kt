package di

import app.platform.Platform
import app.messages.MessageListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReportViewModelDefinition : (Scope, ParametersHolder) -> MessageListViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MessageListViewModel {
        // The state comes from the platform container; the first two arguments are resolved from
        // the scope by their types.
        return MessageListViewModel(scope.get(), scope.get(), Platform.koinInstance.koin.get())
    }
}
