package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import app.audience.AudienceType
import app.audience.Target
import com.squareup.moshi.JsonClass

/**
 * Parsed recipient record shown through the Target interface; the getters map fields one to one,
 * and several names differ.
 */
@JsonClass(generateAdapter = true)
class MessageRecipientInfoJson : Target {
    // Plain fields, so that getId()/getName() do not clash with generated getters.
    @JvmField
    var id: Int? = null
    @JvmField
    var name: String? = null

    var nameFormatted: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var userName: String? = null
    var avatar: String? = null

    var type: AudienceType? = null

    /**
     * id and name are plain fields, so these overrides supply the interface getters.
     */
    override fun getId(): Int? = id

    override fun getName(): String? = name

    /**
     * Returns avatar, not a subtitle field.
     */
    override fun getSubtitle(): String? = avatar

    /**
     * Returns nameFormatted.
     */
    override fun getEmail(): String? = nameFormatted

    /**
     * Returns userName.
     */
    override fun getDisplayName(): String? = userName

    /**
     * Returns lastName.
     */
    override fun getCode(): String? = lastName

    /**
     * Returns firstName.
     */
    override fun getSummary(): String? = firstName

    /**
     * type is null unless the JSON carried "type" or setAudience was called.
     */
    override fun getAudience(): AudienceType? = type

    override fun setAudience(audienceType: AudienceType?) {
        this.type = audienceType
    }
}
