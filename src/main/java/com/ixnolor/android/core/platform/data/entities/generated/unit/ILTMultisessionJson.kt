package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Detail
import app.model3.Format
import app.model3.Lesson
import app.model3.Progress
import app.model3.Titled

/**
 * Several Lesson getters read fields with other names: the score is the capacity, the order the
 * start, the position the registered users, the author the multiname and the code the colour.
 */
@JsonClass(generateAdapter = true)
class ILTMultisessionJson : Lesson {
    @Json(name = "instructor")
    var _instructor: InstructorJson? = null
    @Json(name = "registration")
    var _registration: ILTRegistrationJson? = null
    @Json(name = "sessions")
    var _sessions: List<ILTSessionJson>? = null
    var capacity: Int? = null
    var color: String? = null
    @get:JvmName("description")
    var description: String? = null
    var duration_minutes: Int? = null
    @get:JvmName("id")
    var id: Int = 0
    @get:JvmName("location")
    var location: String? = null
    var multiname: String? = null
    @get:JvmName("name")
    var name: String? = null
    var registered_users: Int? = null
    var session_type: Format? = null
    var start_timestamp: Int? = null

    override fun getAuthor(): String? = multiname
    override fun getSchedule(): Format? = session_type

    /**
     * This cast throws ClassCastException when access is a Progress that is not an
     * ILTRegistrationJson.
     */
    override fun setAccess(access: Progress?) {
        _registration = access as ILTRegistrationJson?
    }
    override fun getScore(): Int? = capacity
    override fun getCode(): String? = color
    override fun getAccess(): Progress? = _registration
    override fun getDescription(): String? = description
    override fun getId(): Int = id
    override fun getName(): String? = name
    override fun getItems(): List<Detail> = _sessions.orEmpty()
    override fun getMedia(): Titled? = _instructor
    override fun getOrder(): Int? = start_timestamp
    override fun getDuration(): Int? = duration_minutes

    /**
     * position reads and writes registered_users, so setting one changes the other.
     */
    override fun getPosition(): Int? = registered_users
    override fun setPosition(position: Int?) {
        registered_users = position
    }
    override fun getLocation(): String? = location
}
