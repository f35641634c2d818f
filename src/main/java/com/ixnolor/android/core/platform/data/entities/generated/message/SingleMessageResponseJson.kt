package com.ixnolor.android.core.platform.data.entities.generated.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container of one MessageJson on the level on Json response.
 */
@JsonClass(generateAdapter = true)
class SingleMessageResponseJson {
    /**
     * Defaults to false when the response has no "success" key.
     */
    var success = false

    @Json(name = "message")
    var message: MessageJson? = null
}
