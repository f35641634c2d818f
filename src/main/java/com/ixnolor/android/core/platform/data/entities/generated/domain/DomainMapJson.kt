/*
 * Holds a reply carrying a domain string and an ApiErrorJson error object, each null when the
 * reply leaves it out.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.server.ApiErrorJson

@JsonClass(generateAdapter = true)
class DomainMapJson {

    var domain: String? = null

    @Json(name = "error")
    var error: ApiErrorJson? = null
}
