package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import responses.UserEventArguments
import responses.UserEventType

@JsonClass(generateAdapter = true)
class UserEventJson : UserEvent {

    override var event_id: Int? = null

    override var user_id: Int? = null

    override var user_id_from: Int? = null

    override var user_name_from: String? = null

    override var user_id_to: Int? = null

    override var user_name_to: String? = null

    override var event_type: UserEventType? = null

    override var timestamp: Int? = null

    override var count: Int? = null

    override var message: String? = null

    /**
     * Stored with the concrete type so this class's adapter can read and write "arguments".
     */
    @Json(name = "arguments") var _arguments: UserEventArgumentsJson? = null
    override var arguments: UserEventArguments?
        get() = _arguments
        set(value) { _arguments = value as? UserEventArgumentsJson }

    /**
     * Excluded from JSON reading and writing; it stays null after parsing until set in code.
     */
    @Transient
    var argumentsCache: UserEventArguments? = null
}
