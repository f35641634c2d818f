package di

import app.messages.InboxPresenter
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class ReminderViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The state is taken from AppModules._dispatcher; the other two arguments come from scope
        // lookups by type.
        return InboxPresenter(scope.get(), scope.get(), AppModules._dispatcher.state())
    }
}
