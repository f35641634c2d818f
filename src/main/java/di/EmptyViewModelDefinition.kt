/*
 * Builds a UnitAnswersStore with no arguments, so neither the scope nor the definition parameters
 * given to invoke are read.
 */
package di

import app.unit.answers.UnitAnswersStore
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class EmptyViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return UnitAnswersStore()
    }
}
