package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Detail
import app.model3.Format
import app.model3.Lesson
import app.model3.Progress
import app.model3.Titled
import kotlin.jvm.Transient

/**
 * Several overridden Lesson properties read from fields with other names; see each getter.
 */
@JsonClass(generateAdapter = true)
class ILTMultisessionJson : Lesson {
    var availableSeats: Int? = null
    override var description: String? = null
    var enrolledCount: Int? = null
    override var id: Int = 0
    @Transient
    override var items: List<Detail>? = null
        get() = _sessions?.map { it }?.toList()
    var joinUrl: String? = null
    override val location: String?
        get() = joinUrl
    var location_: String? = null
    @Transient
    override var access: Progress? = null
        get() = _registration as? Progress
        set(value) {
            field = field
            // This cast throws ClassCastException when value is a Progress that is not an
            // ILTRegistrationJson.
            _registration = value as ILTRegistrationJson?
        }
    override val author: String?
        get() = organizerNote
    override val code: String?
        get() = location_
    /**
     * duration reads waitingCount and has no separate storage.
     */
    override val duration: Int?
        get() = waitingCount
    @Json(name = "instructor")
    var _instructor: InstructorJson? = null
    @Transient
    override var media: Titled? = null
        get() = _instructor as? Titled
    override var name: String? = null
    var organizerNote: String? = null
    /**
     * order returns availableSeats, and score returns seatLimit.
     */
    override val order: Int?
        get() = availableSeats
    /**
     * position reads and writes enrolledCount, so setting one changes the other.
     */
    override var position: Int?
        get() = enrolledCount
        set(value) {
            enrolledCount = value
        }
    @Json(name = "registration")
    var _registration: ILTRegistrationJson? = null
    override var schedule: Format? = null
    var seatLimit: Int? = null
    override val score: Int?
        get() = seatLimit
    @Json(name = "sessions")
    var _sessions: List<ILTSessionJson>? = null
    var waitingCount: Int? = null
}
