/*
 * Holds the optional ScormJson read from the JSON key "scorm" and returns the same object through
 * SettingsHolder as a Settings2.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Settings2
import app.model3.SettingsHolder
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class ExtraParamsJson : SettingsHolder {
    @Json(name = "scorm")
    var _scorm: ScormJson? = null

    /**
     * Reads _scorm, the serialized field.
     */
    override fun getSettings(): Settings2? = _scorm
}
