/*
 * Child-answer record whose id and answers the generated adapter fills; the Child getters read
 * these fields back.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Child
import app.model3.Question
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
class ChildAnswerJson: Child {

    @get:JvmName("id")
    var id: Int = 0

    override fun getId(): Int = id

    @Json(name = "answers")
    var _answers: AnswersJson? = null

    @Transient
    private val answersRef: Question? = null

    /**
     * Returns null when the answers are absent or are not a Question.
     */
    override fun getAnswers(): Question? = _answers as? Question
}
