/*
 * Wraps an upload response in which progress, defaulting to 0, appears as index and success
 * appears as isEnabled.
 */
package com.ixnolor.android.core.platform.data.entities.generated.attachment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model2.Container
import app.model2.Details

@JsonClass(generateAdapter = true)
class UploadedAttachmentResponseJson : Container {

    @Json(name = "data")
    var _data: UploadedAttachmentJson? = null

    /**
     * Is null when the data key was absent or null.
     */
    override val data: Details?
        get() = _data as? Details

    override val index: Int
        get() = progress

    override val isEnabled: Boolean?
        get() = success

    var progress: Int = 0
    var success: Boolean? = null

}
