/*
 * Builds a MediaCapture from one dependency that the scope resolves by the constructor's parameter
 * type, and the definition parameters go unused.
 */
package di

import app.media.MediaCapture
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleEventBusDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return MediaCapture(scope.get())
    }
}
