/*
 * Maps an objective onto Module: id as getId, status as the summary and score as the lessons
 * limit.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Limit
import app.model3.Module
import com.squareup.moshi.Json

/**
 * One SCORM objective: its id, status and score. It has no generated adapter; Moshi reads it
 * through moshi-kotlin.
 */
class ObjectivesJson : Module {
    @Json(name = "id")
    var objectiveId: String? = null
    var status: String? = null
    var score: ScoreJson? = null

    /**
     * A missing status reads as an empty summary.
     */
    override fun getSummary(): String = status ?: ""

    override fun getId(): String? = objectiveId

    override fun getLessons(): Limit? = score
}
