/*
 * Builds a DocumentLoader from two dependencies that the scope resolves by constructor position
 * type, and the parameters are not read.
 */
package di

import app.viewer.DocumentLoader
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleTwoServiceDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return DocumentLoader(scope.get(), scope.get())
    }
}
