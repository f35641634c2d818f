package message

import attachments.AttachedFileInfo

/**
 * Text typed by the user with the files attached to it.
 */
class TextSource(val text: String, val attachments: List<AttachedFileInfo>)
