/*
 * Holds a unit update's answers for one question and its child questions, and exposes them as a
 * Branch tree.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Branch
import app.model3.Question
import com.squareup.moshi.Json

/**
 * The answers sent for one question of a unit update, with those of its child questions. It has
 * no generated adapter; Moshi reads it through moshi-kotlin.
 */
class QuestionUpdateJson : Branch {
    /**
     * The JVM getter is renamed so the property's own getId does not clash with the Branch
     * override below; answers is renamed the same way.
     */
    @get:JvmName("id")
    var id: Int = 0

    @get:JvmName("answers")
    var answers: AnswersJson? = null

    @Json(name = "child_answers")
    var childAnswers: List<QuestionUpdateJson>? = null

    override fun getId(): Int = id

    override fun getAnswers(): Question? = answers

    override fun getChildren(): List<Branch>? = childAnswers
}
