/*
 * Wraps a response body whose only mapped content is an optional error object under "error".
 */
package com.ixnolor.android.core.platform.data.entities.generated.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiBaseResponseJson {

    @Json(name = "error")
    var error: ApiErrorJson? = null
}
