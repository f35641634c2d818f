package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import app.model3.CompletionState
import app.model3.ItemAction
import app.model3.LegacyType
import app.model3.Named
import app.model3.Requirements
import app.model3.Rule
import app.model3.Settings22
import app.model3.SettingsHolder
import app.model3.Summary
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One unit of a course, with the fields CourseUnitJsonJsonAdapter reads and writes. The Course
 * members read them under other names: the content ("data") is the code, "file" the body, the
 * encrypted "questions" the subtitle, "questions_plaintext" the items, "type" the access type,
 * "completion" the input type and "completion_status" the completion.
 */
@JsonClass(generateAdapter = true)
class CourseUnitJson : Course {

    @Json(name = "assignment")
    var _assignment: AssignmentJson? = null

    @Json(name = "compatibility")
    var _compatibility: UnitCompatibilityJson? = null

    @Json(name = "delay_availability")
    var _delay_availability: UnitDelayAvailabilityJson? = null

    @Json(name = "extra_params")
    var _extra_params: ExtraParamsJson? = null

    @Json(name = "ilt")
    var _ilt: ILTJson? = null

    @Json(name = "options")
    var _options: UnitOptionsJson? = null

    @Json(name = "questions_plaintext")
    var _questions_plaintext: List<QuestionJson>? = null

    var attempts_so_far: Int? = null

    @get:JvmName("completion")
    var completion: ItemAction? = null

    var completion_date: String? = null

    var completion_score: Float? = null

    var completion_status: CompletionState? = null

    var completion_threshold: Int? = null

    var completion_timestamp: Int? = null

    var data: String? = null

    var divider: Boolean? = null

    var divider_id: Int? = null

    var file: String? = null

    /**
     * Non-null with default 0, so a unit without an id reads as 0.
     */
    @get:JvmName("id")
    var id: Int = 0

    var marketplace_course: Boolean? = null

    var maxtimeallowed: Int? = null

    var mobile_compatible: Boolean? = null

    @get:JvmName("name")
    var name: String? = null

    var offline_compatible: Boolean? = null

    var questions: String? = null

    var sample: Boolean? = null

    var sequental: Boolean? = null

    var status: String? = null

    var temporary: Int? = null

    var timelimitaction: String? = null

    @Json(name = "type")
    var typeInternal: LegacyType? = null

    var unit_content_id: Int? = null

    /**
     * Transient children and availability are never read from JSON: the children (the decrypted
     * questions) start empty and available is false after parsing.
     */
    @Transient
    private val children: MutableList<CourseItem> = mutableListOf()

    @Transient
    private var available: Boolean = false

    override fun getLayout(): Summary? = _assignment

    /** The pass mark, which the test callers read as the unit's position. */
    override fun getPosition(): Int? = completion_threshold

    override fun getCode(): String? = data

    override fun getScheme(): SettingsHolder? = _extra_params

    override val enabled: Boolean?
        get() = mobile_compatible

    override fun getBody(): String? = file

    override fun getSettings(): Settings22? = _options

    override fun getInputType(): ItemAction? = completion

    override fun getCompletion(): CompletionState? = completion_status

    override fun setCompletion(completion: CompletionState?) {
        completion_status = completion
    }

    override fun getRequirements(): Requirements? = _ilt

    /**
     * The JSON's "type" is the access type; the content type (a video's, which the seek limit and
     * the player-timed completion check) is resolved from it.
     */
    override fun getType(): ContentType? = content.types.resolveType(this)

    override fun getSubtitle(): String? = questions

    override val isAvailable: Boolean
        get() = available

    override fun setVisible(b: Boolean) {
        available = b
    }

    override fun getLocked(): Boolean? = sequental

    override fun getMessage(): String? = status

    override fun getVisible(): Boolean? = offline_compatible

    override fun getState(): Named? = _compatibility

    override fun getItems(): List<CourseItem>? = _questions_plaintext

    override fun getOrder(): Int? = maxtimeallowed

    override fun getWeight(): Int? = temporary

    override fun getDepth(): Int? = divider_id

    override fun getSummary(): String? = completion_date

    override fun getRetries(): Int? = attempts_so_far

    override fun getRequired(): Boolean? = sample

    override fun getFinal(): Boolean? = marketplace_course

    override fun getId(): Int = id

    override fun getName(): String? = name

    override fun getHidden(): Boolean? = divider

    override fun getChildren(): List<CourseItem> = children

    override fun getScore(): Float? = completion_score

    override val extra: String?
        get() = timelimitaction

    override fun getCount(): Int? = completion_threshold

    override fun getAccess(): LegacyType? = typeInternal

    override fun getDelivery(): Rule? = _delay_availability

    override val maxScore: Int?
        get() = unit_content_id
}
