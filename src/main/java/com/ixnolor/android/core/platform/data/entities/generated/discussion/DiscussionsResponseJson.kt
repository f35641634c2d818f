/*
 * Holds a nullable discussion list, read from the discussions key, and a nullable total count.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DiscussionsResponseJson {

    @Json(name="discussions")
    var _discussions: List<DiscussionJson>? = null

    var total: Int? = null

}
