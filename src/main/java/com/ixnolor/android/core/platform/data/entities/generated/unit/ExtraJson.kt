/*
 * Wraps an optional ScormExtraJson stored under the JSON key "scorm_extra" and exposes it as a
 * Config. scormExtra reads back null unless the stored object is a Config, and assigning
 * scormExtra keeps only a ScormExtraJson, storing null for anything else.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Config
import app.model3.Wrapper
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class ExtraJson : Wrapper {
    @Json(name = "scorm_extra")
    var _scorm_extra: ScormExtraJson? = null

    @Transient
    var scormExtra: Config? = null
        get() = _scorm_extra as? Config
        set(value) {
            field = field
            _scorm_extra = value as? ScormExtraJson
        }

    override fun getConfig(): Config? = scormExtra
}
