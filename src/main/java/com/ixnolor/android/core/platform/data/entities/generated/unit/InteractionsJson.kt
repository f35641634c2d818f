package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.FileRef

/**
 * The FileRef getters map crosswise: the URL is description, the MIME type is labelText, the href
 * is summary, the label is urlText, the details are note and the path is detail.
 */
@JsonClass(generateAdapter = true)
class InteractionsJson: FileRef {
    override var id: String? = null
    var labelText: String? = null
    var description: String? = null
    var summary: String? = null
    var detail: String? = null
    var urlText: String? = null
    var note: String? = null

    /**
     * Returns description, not urlText.
     */
    override fun getUrl(): String? {
        return description
    }

    override fun getMimeType(): String? {
        return labelText
    }

    override fun getHref(): String? {
        return summary
    }

    override fun getLabel(): String? {
        return urlText
    }

    override fun getDetails(): String? {
        return note
    }

    override fun getPath(): String? {
        return detail
    }
}
