package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Settings2
import app.model3.SettingsHolder
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
internal class ExtraParamsJson : SettingsHolder {
    @Json(name = "scorm")
    var _scorm: ScormJson? = null

    /**
     * The property has no setter override, so assigning to scorm does not change _scorm, and the
     * getter ignores its backing field.
     */
    @Transient
    override var scorm: Settings2? = null
        get() = _scorm as? Settings2
}
