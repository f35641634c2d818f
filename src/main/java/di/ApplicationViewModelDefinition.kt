package di

import app.platform.Platform
import terms.TermsViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class ApplicationViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The account service comes from the platform container, not from this scope.
        return TermsViewModel(scope.get(), scope.get(), Platform.koinInstance.koin.get())
    }
}
