/*
 * Returns a new ErrorMessageViewModel with no arguments, so the scope and the definition
 * parameters passed in go unused.
 */
package di

import viewer.errormessage.ErrorMessageViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SimpleViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return ErrorMessageViewModel()
    }
}
