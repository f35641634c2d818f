package app.discussion.edit

import attachments.AttachedFileInfo

/**
 * What the edit screen sends: the subject, the text and the attached files.
 */
data class PostViewState(
    val subject: String,
    val body: String,
    val attachments: List<AttachedFileInfo> = emptyList(),
)
