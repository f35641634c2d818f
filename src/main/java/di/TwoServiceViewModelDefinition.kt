/*
 * Builds a LoginPopupViewModel from two scope lookups resolved by the types of its constructor
 * parameters, and it ignores the definition parameters.
 */
package di

import login.LoginPopupViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class TwoServiceViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return LoginPopupViewModel(scope.get(), scope.get())
    }
}
