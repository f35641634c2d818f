package di

import app.platform.Platform
import app.messages.MessageListViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class ReportViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The state comes from the platform container; the first two arguments are resolved from
        // the scope by their types.
        return MessageListViewModel(scope.get(), scope.get(), Platform.koinInstance.koin.get())
    }
}
