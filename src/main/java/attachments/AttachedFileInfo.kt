package attachments

import android.net.Uri

/**
 * Holds an attached file's optional id, content Uri and display title, all mutable.
 */
data class AttachedFileInfo(var id: Int?, var uri: Uri, var title: String)
