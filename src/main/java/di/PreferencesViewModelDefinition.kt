package di

import passwordreset.PasswordResetViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class PreferencesViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The preferences come from AppModules._dispatcher rather than the scope, so no Koin
        // binding is needed for them.
        return PasswordResetViewModel(scope.get(), AppModules._dispatcher.preferences())
    }
}
