/*
 * Resolves a FileUploader from Koin on every invocation.
 */
package attachment2

import attachments.FileUploader
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class AttachmentUploaderProvider(
        private val koinComponent: KoinComponent
    ) : () -> FileUploader {

        @OptIn(KoinInternalApi::class)
        override operator fun invoke(): FileUploader {
            // A KoinScopeComponent resolves from its own scope; any other component uses the Koin
            // root scope.
            val scope = (koinComponent as? KoinScopeComponent)?.scope
                ?: koinComponent.getKoin().scopeRegistry.rootScope

            return scope.get<FileUploader>()
        }
    }
