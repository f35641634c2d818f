/*
 * Request body holding InitiateTestJson entries under the JSON key "units"; its adapter neither
 * reads nor writes the @Transient tests list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Versioned

@JsonClass(generateAdapter = true)
class InitiateTestRequestJson {
    @Json(name = "units")
    var _units: MutableList<InitiateTestJson> = mutableListOf()

    @Transient var tests: List<Versioned> = emptyList()
}
