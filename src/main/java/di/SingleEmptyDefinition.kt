/*
 * Returns a new ActivityKoinHolder with no arguments, ignoring both the scope and the definition
 * parameters it receives.
 */
package di

import app.navigation.ActivityKoinHolder
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleEmptyDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return ActivityKoinHolder()
    }
}
