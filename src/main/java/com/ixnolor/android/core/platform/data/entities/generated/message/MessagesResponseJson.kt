package com.ixnolor.android.core.platform.data.entities.generated.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.domain.message.Message2

/**
 * Container of the arrays of Json objects with messages (on the level on json response).
 */
@JsonClass(generateAdapter = true)
class MessagesResponseJson {
    // A plain field, so that getMessages() does not clash with a generated getter.
    @Json(name = "messages")
    @JvmField
    var messages: List<MessageJson>? = null

    var total: Int? = null

    /**
     * Returns a copy, so callers cannot change the parsed list; null when "messages" was absent or
     * null.
     */
    fun getMessages(): List<Message2>? = messages?.toList()
}
