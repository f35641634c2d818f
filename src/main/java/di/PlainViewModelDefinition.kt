/*
 * Returns a new UnitViewModel on every invocation and takes nothing from the scope or from the
 * definition parameters.
 */
package di

import app.unit.answers2.UnitViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class PlainViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return UnitViewModel()
    }
}
