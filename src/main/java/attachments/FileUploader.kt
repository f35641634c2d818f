package attachments

import android.net.Uri
import app.model2.ActivityType

/**
 * Starts uploads for a Uri under an activity type and reports whether uploading is available.
 */
interface FileUploader {
    fun upload(uri: Uri, parentType: ActivityType): UploadJob
    fun isAvailable(): Boolean
}
