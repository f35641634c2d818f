/*
 * Resolves a CameraController from Koin each time it is invoked.
 */
package attachment2

import mediaui.CameraController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class AttachmentServiceProvider(private val koinComponent: KoinComponent) : () -> CameraController {

        @OptIn(KoinInternalApi::class)
        override operator fun invoke(): CameraController {
            // Uses the component's own scope when it is a KoinScopeComponent, otherwise falls back
            // to the Koin root scope.
            val scope = (koinComponent as? KoinScopeComponent)?.scope
                ?: koinComponent.getKoin().scopeRegistry.rootScope

            return scope.get<CameraController>()
        }
    }
