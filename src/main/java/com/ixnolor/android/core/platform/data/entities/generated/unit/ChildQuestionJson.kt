/*
 * Question record whose nullable fields the generated adapter fills, exposed through EditableItem.
 * Three answer sets share AnswersJson: the block getter reads "answers", the rules getter reads
 * "correct_answers" and the properties getter reads "user_answers". setAnswers writes only the
 * user answers. Each getter casts to the interface type and returns null when the cast fails.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.EditableItem
import app.model3.Question
import app.model3.QuestionType
import app.model3.Settings22
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChildQuestionJson: EditableItem {

    @get:JvmName("id")
    var id: Int? = null

    override fun getId(): Int? = id

    @get:JvmName("name")
    var name: String? = null

    override fun getName(): String? = name

    @get:JvmName("title")
    var title: String? = null

    override fun getTitle(): String? = title

    @get:JvmName("kind")
    var kind: QuestionType? = null

    override fun getKind(): QuestionType? = kind

    @Json(name = "answers")
    var _answers: AnswersJson? = null

    @Transient
    private val answersRef: Question? = null

    override fun getBlock(): Question? = _answers as? Question

    @Json(name = "correct_answers")
    var _correctAnswers: AnswersJson? = null

    @Transient
    private val correctAnswersRef: Question? = null

    override fun getRules(): Question? = _correctAnswers as? Question

    @Json(name = "user_answers")
    var _userAnswers: AnswersJson? = null

    @Transient
    private val userAnswersRef: Question? = null

    override fun getProperties(): Question? = _userAnswers as? Question

    /**
     * A value that is not an AnswersJson sets the user answers to null instead of keeping the old
     * ones.
     */
    override fun setAnswers(value: Question?) {
        _userAnswers = value as? AnswersJson
    }

    @get:JvmName("maxScore")
    var maxScore: Int? = null

    override fun getMaxScore(): Int? = maxScore

    @Json(name = "options")
    var _options: UnitOptionsJson? = null

    @Transient
    private val optionsRef: Settings22? = null

    /**
     * Returns null when the options are absent or are not a Settings22.
     */
    override fun getSettings(): Settings22? = _options as? Settings22

    @get:JvmName("position")
    var position: Int? = null

    override fun getPosition(): Int? = position
}
