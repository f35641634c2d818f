/*
 * Holds the scorm_extra block and exposes it through Config. Each getter reads one stored field:
 * title from suspendData, limit from totalTime, description from lessonStatus, key from
 * sessionTime and url from lessonLocation. Files and branches come from the interactions and
 * objectives lists, and nullable strings come back as empty strings.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Config
import app.model3.FileRef
import app.model3.Module

@JsonClass(generateAdapter = true)
class ScormExtraJson : Config {

    var suspendData: String? = null
    var lessonLocation: String? = null
    var lessonStatus: String? = null
    var sessionTime: String? = null
    var totalTime: Int? = null

    @Json(name = "objectives")
    var objectives: List<ObjectivesJson>? = null

    @Transient
    var objectiveItems: List<Module>? = null

    @Json(name = "interactions")
    var interactions: List<InteractionsJson>? = null

    @Transient
    var interactionItems: List<FileRef>? = null

    override fun getTitle(): String = suspendData ?: ""

    override fun getLimit(): Int? = totalTime

    /**
     * Builds a new list on each call that shares the elements, so adding to or removing from the
     * result leaves interactions as it was; returns null when interactions is null.
     */
    override fun getFiles(): List<FileRef>? = interactions?.map { it }?.toList()

    override fun getBranches(): List<Module>? = objectives?.map { it }?.toList()

    override fun getDescription(): String = lessonStatus ?: ""

    override fun getKey(): String = sessionTime ?: ""

    override val url: String
        get() = lessonLocation ?: ""
}
