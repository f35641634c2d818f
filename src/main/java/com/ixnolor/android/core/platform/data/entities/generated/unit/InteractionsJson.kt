/*
 * FileRef whose members each return one stored field, or an empty string when that field is null:
 * id comes from interactionId (JSON "id"), url from description, the mime type from labelText,
 * href from summary, label from urlText, details from note and path from detail.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.FileRef

@JsonClass(generateAdapter = true)
class InteractionsJson: FileRef {
    @Json(name = "id")
    var interactionId: String? = null

    override val id: String
        get() = interactionId ?: ""
    var labelText: String? = null
    var description: String? = null
    var summary: String? = null
    var detail: String? = null
    var urlText: String? = null
    var note: String? = null

    override val url: String
        get() = description ?: ""

    override fun getMimeType(): String = labelText ?: ""

    override val href: String
        get() = summary ?: ""

    override val label: String
        get() = urlText ?: ""

    override fun getDetails(): String = note ?: ""

    override val path: String
        get() = detail ?: ""
}
