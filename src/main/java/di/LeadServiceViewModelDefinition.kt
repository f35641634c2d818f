/*
 * Builds an SsoViewModel from two scope lookups resolved by constructor position type, leaving the
 * definition parameters unused.
 */
package di

import app.sso.SsoViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class LeadServiceViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return SsoViewModel(scope.get(), scope.get())
    }
}
