/*
 * Moshi-mapped message sender that MessageJson exposes as its Choice. getName returns the JSON
 * "first_name", while last name, formatted name and avatar map straight onto the interface
 * properties.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message

import app.domain.message.Choice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MessageSenderJson: Choice {

    @Json(name = "id")
    override var id: Int = 0

    @Json(name = "first_name")
    var firstName: String? = null

    @Json(name = "last_name")
    override var lastName: String? = null

    @Json(name = "name_formatted")
    override var nameFormatted: String? = null

    @Json(name = "avatar")
    override var avatar: String? = null

    /**
     * Null when "first_name" was missing from the JSON.
     */
    override fun getName(): String? {
        return firstName
    }
}
