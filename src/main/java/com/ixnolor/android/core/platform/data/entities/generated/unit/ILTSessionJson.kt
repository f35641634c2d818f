package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Detail
import app.model3.Format
import app.model3.Titled

/**
 * The id property defaults to 0 rather than null, so a session built without an id carries 0.
 * The Detail getters read the fields under other names: seats are the registered users, the order
 * the start, the position the earliest join, the url the webinar url and isFree the recurring flag.
 */
@JsonClass(generateAdapter = true)
class ILTSessionJson(
    @property:Json(name = "instructor")
    var _instructor: InstructorJson? = null,
    var audience: String? = null,
    var branch_id: Int? = null,
    @get:JvmName("capacity")
    var capacity: Int? = null,
    var color: String? = null,
    @get:JvmName("description")
    var description: String? = null,
    var duration_minutes: Int? = null,
    var earliest_join_timestamp: Int? = null,
    @get:JvmName("id")
    var id: Int = 0,
    var linked_id: Int? = null,
    @get:JvmName("location")
    var location: String? = null,
    var multiname: String? = null,
    @get:JvmName("name")
    var name: String? = null,
    var owner_id: Int? = null,
    var recurring: Boolean? = null,
    var registered_users: Int? = null,
    var session_type: Format? = null,
    var start_timestamp: Int? = null,
    var unit_id: Int? = null,
    var visibility: String? = null,
    var webinar_url: String? = null
) : Detail {
    override fun getAuthor(): String? = multiname
    override fun getSubtitle(): String? = audience
    override fun getRating(): Int? = owner_id
    override fun getDuration(): Int? = duration_minutes
    override fun getSchedule(): Format? = session_type
    override fun getScore(): Int? = unit_id
    override fun getSeats(): Int? = registered_users
    override fun getCode(): String? = color
    override val isFree: Boolean?
        get() = recurring
    override fun getDescription(): String? = description
    override fun getId(): Int = id
    override fun getName(): String? = name
    override fun getImage(): String? = visibility
    override fun getMedia(): Titled? = _instructor
    override fun getOrder(): Int? = start_timestamp
    override fun getLength(): Int? = linked_id
    override fun getPosition(): Int? = earliest_join_timestamp
    override fun getLocation(): String? = location
    override fun getLevel(): Int? = branch_id
    override fun getUrl(): String? = webinar_url
    override fun getCapacity(): Int? = capacity
}
