/*
 * Returns the receiver's isAvailable(); a receiver that is not a FileUploader throws.
 */
package attachment2

import attachments.FileUploader

class IsUploadingReference(private val receiver: Any) {

        fun get(): Boolean {
            receiver as FileUploader
            return receiver.isAvailable()
        }
    }
