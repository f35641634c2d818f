/*
 * Builds an AttachmentViewModel from two scope lookups, each resolved by the type of its
 * constructor position, while the definition parameters go unused.
 */
package di

import attachment2.AttachmentViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class EventBusNotificationViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return AttachmentViewModel(scope.get(), scope.get())
    }
}
