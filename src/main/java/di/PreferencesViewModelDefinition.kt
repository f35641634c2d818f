package di

import app.platform.Platform
import passwordreset.PasswordResetViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class PreferencesViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The account service comes from the platform container rather than this scope.
        return PasswordResetViewModel(scope.get(), Platform.koinInstance.koin.get())
    }
}
