/*
 * Holds one user event: the ids and names of the users on each side, an event type, a timestamp, a
 * count, a message and an arguments object. Stored properties carry the values, and the snake_case
 * UserEvent members are accessors over them. The arguments member narrows whatever it is given to
 * UserEventArgumentsJson, while argumentsCache sits beside the rest and takes no part in JSON.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import com.ixnolor.android.core.domain.entities.user.responses.UserEventArguments
import com.ixnolor.android.core.domain.entities.user.responses.UserEventType

@JsonClass(generateAdapter = true)
class UserEventJson : UserEvent {

    var eventId: Int? = null

    var userId: Int? = null

    var _userIdFrom: Int? = null

    var _userNameFrom: String? = null

    var _userIdTo: Int? = null

    var _userNameTo: String? = null

    var eventType: UserEventType? = null

    override var timestamp: Int? = null

    override var count: Int? = null

    override var message: String? = null

    /**
     * Only this stored field carries the "arguments" JSON key; the arguments member below has no
     * storage of its own.
     */
    @Json(name = "arguments") var _arguments: UserEventArgumentsJson? = null
    /**
     * Reading returns the stored object typed as the interface. Writing keeps the value only if it
     * is a UserEventArgumentsJson, so any other UserEventArguments implementation is stored as
     * null.
     */
    override var arguments: UserEventArguments?
        get() = _arguments
        set(value) { _arguments = value as? UserEventArgumentsJson }

    @Transient
    var argumentsCache: UserEventArguments? = null

    /**
     * The UserEvent members read and write the fields the adapter fills, under their JSON names.
     */
    override var event_id: Int?
        get() = eventId
        set(value) { eventId = value }
    override var user_id: Int?
        get() = userId
        set(value) { userId = value }
    override var user_id_from: Int?
        get() = _userIdFrom
        set(value) { _userIdFrom = value }
    override var user_name_from: String?
        get() = _userNameFrom
        set(value) { _userNameFrom = value }
    override var user_id_to: Int?
        get() = _userIdTo
        set(value) { _userIdTo = value }
    override var user_name_to: String?
        get() = _userNameTo
        set(value) { _userNameTo = value }
    override var event_type: UserEventType?
        get() = eventType
        set(value) { eventType = value }
}
