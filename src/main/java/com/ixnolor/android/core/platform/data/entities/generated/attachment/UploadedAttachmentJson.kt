/*
 * Holds an uploaded file's id and name, exposing them as count and label. fileId is 0 until it is
 * set.
 */
package com.ixnolor.android.core.platform.data.entities.generated.attachment

import com.squareup.moshi.JsonClass
import app.model2.Details

@JsonClass(generateAdapter = true)
class UploadedAttachmentJson : Details {

    var fileId: Int = 0
    var fileName: String? = null

    override val count: Int
        get() = fileId

    override val label: String?
        get() = fileName

}
