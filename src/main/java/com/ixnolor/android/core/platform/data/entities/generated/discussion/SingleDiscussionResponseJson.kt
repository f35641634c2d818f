/*
 * Holds a success flag that is false by default, and an optional discussion read from the
 * discussion key.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SingleDiscussionResponseJson {

    var success: Boolean = false

    @Json(name="discussion")
    var _discussion: DiscussionJson? = null

}
