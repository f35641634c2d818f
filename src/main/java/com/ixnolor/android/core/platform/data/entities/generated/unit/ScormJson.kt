/*
 * Holds the top-level SCORM record and presents it through Settings2, with each member reading one
 * field. Title comes from suspendData, language from totalTime, color from dataFromLms, icon from
 * commitUrl and path from studentName. Enabled comes from objectives, description from
 * lessonStatus, config from scormExtra, url from lessonLocation and order from studentId. Nullable
 * strings come back as empty strings.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Config
import app.model3.Settings2

@JsonClass(generateAdapter = true)
class ScormJson : Settings2 {

    var commitUrl: String? = null
    var dataFromLms: String? = null
    var lessonStatus: String? = null
    var lessonLocation: String? = null
    var studentId: Int? = null
    var studentName: String? = null
    var suspendData: String? = null
    var totalTime: String? = null
    var objectives: Boolean? = null

    @Json(name = "scorm_extra")
    var scormExtra: ScormExtraJson? = null

    @Transient
    var scormExtraView: Config? = null

    override val title: String
        get() = suspendData ?: ""

    override fun setTitle(title: String) {
        suspendData = title
    }

    override fun getLanguage(): String = totalTime ?: ""

    override fun getColor(): String = dataFromLms ?: ""

    override fun getIcon(): String = commitUrl ?: ""

    override fun getPath(): String = studentName ?: ""

    override fun isEnabled(): Boolean? = objectives

    override fun getDescription(): String = lessonStatus ?: ""

    override fun setDescription(description: String) {
        lessonStatus = description
    }

    override fun getConfig(): Config? = scormExtra

    override fun setConfig(config: Config?) {
        // The safe cast turns any Config that is not a ScormExtraJson into null, which clears
        // scormExtra.
        scormExtra = config as? ScormExtraJson
    }

    override val url: String
        get() = lessonLocation ?: ""

    override fun setUrl(url: String) {
        lessonLocation = url
    }

    override val order: Int?
        get() = studentId
}
