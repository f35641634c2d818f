/*
 * Holds a question under private Kotlin names, with @Json naming the JSON keys, and exposes the
 * fields through CourseItem under yet other names. copyFrom fills an instance from any CourseItem.
 * It converts the answer blocks with toAnswersJson and rebuilds the children as ChildQuestionJson.
 * It returns the same instance, so it can be chained after the constructor.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.CourseItem
import app.model3.EditableItem
import app.model3.Question
import app.model3.QuestionType
import app.model3.Settings22
import app.model3.toAnswersJson
import com.squareup.moshi.Json

/**
 * One question of a test or survey unit: the fields of a child question (ChildQuestionJson's
 * keys), its child questions and its feedback. It has no generated adapter; Moshi reads it
 * through moshi-kotlin.
 */
class QuestionJson : CourseItem {
    private var id: Int? = null

    @Json(name = "text")
    private var name: String? = null

    @Json(name = "text_simplified")
    override var title: String? = null

    @Json(name = "type")
    private var kind: QuestionType? = null

    @Json(name = "answers")
    var _answers: AnswersJson? = null

    @Json(name = "correct_answers")
    var _correctAnswers: AnswersJson? = null

    @Json(name = "user_answers")
    var _userAnswers: AnswersJson? = null

    /**
     * The "user_score" key lands in maxScore and is returned by getMaxScore.
     */
    @Json(name = "user_score")
    private var maxScore: Int? = null

    @Json(name = "options")
    var _options: UnitOptionsJson? = null

    /**
     * The "weight" key lands in position and is returned by getPosition.
     */
    @Json(name = "weight")
    private var position: Int? = null

    @Json(name = "children")
    var _children: List<ChildQuestionJson>? = null

    private var feedback: String? = null

    override fun getId(): Int? = id

    override fun getName(): String? = name

    override fun getKind(): QuestionType? = kind

    /**
     * As on ChildQuestionJson: "answers" is the block, "correct_answers" the rules and
     * "user_answers" the properties.
     */
    override val block: Question?
        get() = _answers

    override val rules: Question?
        get() = _correctAnswers

    override val properties: Question?
        get() = _userAnswers

    override fun getMaxScore(): Int? = maxScore

    override val settings: Settings22?
        get() = _options

    override fun getPosition(): Int? = position

    override val options: List<EditableItem>?
        get() = _children

    override fun getSubtitle(): String? = feedback

    /**
     * Takes another question's fields (a stored question, as the course store sends it back): the
     * answer blocks become answer lists, the child questions child questions of this form; the
     * settings are kept only when they are in this form already.
     */
    fun copyFrom(item: CourseItem): QuestionJson = also {
        // Every field is overwritten, so a field that is null on the source becomes null here
        // rather than keeping its old value.
        id = item.getId()
        name = item.getName()
        title = item.title
        kind = item.getKind()
        // A null block stays null; otherwise toAnswersJson converts it into an AnswersJson.
        _answers = item.block?.toAnswersJson()
        _correctAnswers = item.rules?.toAnswersJson()
        _userAnswers = item.properties?.toAnswersJson()
        maxScore = item.getMaxScore()
        // Settings of any other type become null instead of failing the cast.
        _options = item.settings as? UnitOptionsJson
        position = item.getPosition()
        // A null options list gives null children; each child copies only the fields below, read
        // through the child's getters.
        _children = item.options?.map { child ->
            ChildQuestionJson().also {
                it.id = child.getId()
                it.name = child.getName()
                it.title = child.getTitle()
                it.kind = child.getKind()
                it._answers = child.getBlock()?.toAnswersJson()
                it._correctAnswers = child.getRules()?.toAnswersJson()
                it._userAnswers = child.getProperties()?.toAnswersJson()
                it.maxScore = child.getMaxScore()
                it._options = child.getSettings() as? UnitOptionsJson
                it.position = child.getPosition()
            }
        }
        // Feedback is taken from the source's subtitle, which mirrors getSubtitle.
        feedback = item.getSubtitle()
    }
}
