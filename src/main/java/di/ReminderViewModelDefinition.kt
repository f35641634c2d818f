package di

import app.platform.Platform
import app.messages.InboxPresenter
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class ReminderViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The state is taken from the platform container; the other two arguments come from scope
        // lookups by type.
        return InboxPresenter(scope.get(), scope.get(), Platform.koinInstance.koin.get())
    }
}
