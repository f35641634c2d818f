/*
 * Response body carrying a success flag that defaults to false and an optional error object.
 */
package com.ixnolor.android.core.platform.data.entities.generated.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimpleSuccessResponseJson {
    var success: Boolean = false

    @Json(name = "error")
    var error: ApiErrorJson? = null
}
