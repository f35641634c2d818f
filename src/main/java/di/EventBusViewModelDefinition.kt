/*
 * Builds a WritePermissionsViewModel from a single dependency that the scope resolves by type, and
 * the definition parameters are ignored.
 */
package di

import app.fileviewer.WritePermissionsViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class EventBusViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return WritePermissionsViewModel(scope.get())
    }
}
