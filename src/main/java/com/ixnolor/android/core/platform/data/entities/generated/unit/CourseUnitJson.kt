package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import model.Counts
import app.model3.CompletionState
import app.model3.ItemAction
import app.model3.Named
import app.model3.Requirements
import app.model3.Settings22
import app.model3.SettingsHolder
import app.model3.Summary
import model.UnitView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CourseUnitJson : Course {

    @Json(name = "data")
    override var data: String? = null

    override var completion: CompletionState? = null

    override var description: String? = null

    override var duration: Int? = null

    override var score: Float? = null

    override var maxScore: Int? = null

    override var body: String? = null

    override var hidden: Boolean? = null

    override var extra: String? = null

    @Json(name = "questions_plaintext")
    var questions: List<QuestionJson>? = null

    @Transient
    private val questionsRef: List<CourseItem>? = null

    /**
     * Not part of the JSON; starts empty on every parsed instance and must be filled elsewhere.
     */
    @Transient
    override var items: MutableList<CourseItem> = mutableListOf()

    /**
     * Returns a fresh copy each call, or null when "questions_plaintext" was absent.
     */
    override val questionsView: List<CourseItem>?
        get() = questions?.map { it }?.toList()

    @Json(name = "extra_params")
    var _extraParams: ExtraParamsJson? = null

    @Transient
    private val extraParamsRef: SettingsHolder? = null

    /**
     * Each wrapper getter yields null when the parsed object does not also implement the
     * interface.
     */
    override val extraParams: SettingsHolder?
        get() = _extraParams as? SettingsHolder

    @Json(name = "assignment")
    var _assignment: AssignmentJson? = null

    @Transient
    private val assignmentRef: Summary? = null

    override val assignment: Summary?
        get() = _assignment as? Summary

    @Json(name = "ilt")
    var _ilt: ILTJson? = null

    @Transient
    private val iltRef: Requirements? = null

    override val ilt: Requirements?
        get() = _ilt as? Requirements

    /**
     * Non-null with default 0, so a unit without an id reads as 0.
     */
    override var id: Int = 0

    override var name: String? = null

    /**
     * Read from the JSON key "type".
     */
    @Json(name = "type")
    override var kind: ContentType? = null

    /**
     * Transient view and available are never read from JSON; available is false after parsing.
     */
    @Transient
    override var view: UnitView? = null

    @Transient
    override var available: Boolean = false

    @Json(name = "options")
    var _options: UnitOptionsJson? = null

    @Transient
    private val optionsRef: Settings22? = null

    override val settings: Settings22?
        get() = _options as? Settings22

    override var accessible: Boolean? = null

    override var status: ItemAction? = null

    override var completed: Boolean? = null

    override var locked: Boolean? = null

    override var notes: String? = null

    @Json(name = "compatibility")
    var _compatibility: UnitCompatibilityJson? = null

    @Transient
    private val compatibilityRef: Named? = null

    override val compatibility: Named?
        get() = _compatibility as? Named

    override var sortOrder: Int? = null

    override var subtitle: String? = null

    override var parentId: Int? = null

    override var timeLimit: Int? = null

    override var attempts: Int? = null

    override var required: Boolean? = null

    override var weight: Int? = null

    @Json(name = "delay_availability")
    var _delayAvailability: UnitDelayAvailabilityJson? = null

    @Transient
    private val delayAvailabilityRef: Counts? = null

    override val delayAvailability: Counts?
        get() = _delayAvailability as? Counts

    override var mandatory: Boolean? = null
}
