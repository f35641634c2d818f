package di

import terms.TermsViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class ApplicationViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The third argument comes from AppModules._dispatcher, not from the scope, so it is never
        // looked up through Koin.
        return TermsViewModel(scope.get(), scope.get(), AppModules._dispatcher.preferences())
    }
}
