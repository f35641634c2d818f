/*
 * Recipient details as decoded from JSON, usable wherever a Target is expected. id and name are
 * stored directly, while the other Target members are getters over the plain string fields with no
 * state of their own. audience reads and writes type, so both always hold the same value.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import app.audience.AudienceType
import app.audience.Target
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MessageRecipientInfoJson : Target {
    override var id: Int? = null
    override var name: String? = null

    var nameFormatted: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var userName: String? = null
    var avatar: String? = null

    var type: AudienceType? = null

    override val subtitle: String?
        get() = avatar

    override val email: String?
        get() = nameFormatted

    override val displayName: String?
        get() = userName

    override val code: String?
        get() = lastName

    override val summary: String?
        get() = firstName

    /**
     * type is null unless the JSON carried "type" or audience was set.
     */
    override var audience: AudienceType?
        get() = type
        set(audienceType) {
            this.type = audienceType
        }
}
