package com.ixnolor.android.core.platform.data.entities.generated.unit

import model.ChildQuestion
import app.model3.Question
import app.model3.QuestionType
import app.model3.Settings22
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChildQuestionJson: ChildQuestion {

    override var id: Int? = null

    override var name: String? = null

    override var title: String? = null

    override var kind: QuestionType? = null

    @Json(name = "answers")
    var _answers: AnswersJson? = null

    @Transient
    private val answersRef: Question? = null

    /**
     * The getters map JSON keys to differently named members: "answers" to block,
     * "correct_answers" to rules, "user_answers" to properties.
     */
    override val block: Question?
        get() = _answers as? Question

    @Json(name = "correct_answers")
    var _correctAnswers: AnswersJson? = null

    @Transient
    private val correctAnswersRef: Question? = null

    override val rules: Question?
        get() = _correctAnswers as? Question

    @Json(name = "user_answers")
    var _userAnswers: AnswersJson? = null

    @Transient
    private val userAnswersRef: Question? = null

    override val properties: Question?
        get() = _userAnswers as? Question

    /**
     * Writes to user answers, not "answers"; a Question that is not an AnswersJson clears it to
     * null.
     */
    override fun setAnswers(value: Question?) {
        _userAnswers = value as? AnswersJson
    }

    /**
     * Filled from "user_score" by the adapter, despite the member name.
     */
    override var maxScore: Int? = null

    @Json(name = "options")
    var _options: UnitOptionsJson? = null

    @Transient
    private val optionsRef: Settings22? = null

    override val settings: Settings22?
        get() = _options as? Settings22

    /**
     * Filled from "weight" by the adapter, despite the member name.
     */
    override var position: Int? = null
}
