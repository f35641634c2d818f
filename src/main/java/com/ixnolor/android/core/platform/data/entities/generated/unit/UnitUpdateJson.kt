package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Branch
import app.model3.CompletionStatus
import app.model3.InputKind
import app.model3.Result
import app.model3.Wrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi-mapped model of one unit update. The interface members below are read-only views onto the
 * stored JSON fields.
 */
@JsonClass(generateAdapter = true)
class UnitUpdateJson : Result {

    override var id: Int = 0
    var courseId: Int = 0
    var time: Long = 0L
    var totalTime: Long? = null
    var reply: String? = null
    var replyType: InputKind? = null
    var status: CompletionStatus? = null
    override var score: Float? = null
    var attachmentId: Int? = null

    @Json(name = "extra")
    var _extra: ExtraJson? = null

    @Json(name = "questions")
    var _questions: MutableList<QuestionUpdateJson>? = null

    /**
     * inputType, state, reason, timestamp, startTime and attempts each return one stored field
     * unchanged.
     */
    override val inputType: InputKind?
        get() = replyType

    override val total: Int?
        get() = attachmentId

    // The extra payload is only exposed when it carries grading data
    @Transient
    override var grading: Wrapper? = null
        get() = _extra as? Wrapper
        set(value) {
            field = value
            _extra = value as ExtraJson?
        }

    /**
     * The getter always rebuilds the list from _questions, so the backing field is never read; no
     * questions read as an empty list. Any element that is not a QuestionUpdateJson throws
     * ClassCastException.
     */
    @Transient
    override var children: List<Branch> = emptyList()
        get() = _questions?.map { it }.orEmpty()
        set(value) {
            _questions?.clear()
            field = field
            _questions = value.map { it as QuestionUpdateJson }.toMutableList()
        }

    override val state: CompletionStatus?
        get() = status

    override val attempts: Int
        get() = courseId

    override val reason: String?
        get() = reply

    override val timestamp: Long?
        get() = totalTime

    override val startTime: Long
        get() = time
}
