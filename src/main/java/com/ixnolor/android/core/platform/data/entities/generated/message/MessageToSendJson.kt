package com.ixnolor.android.core.platform.data.entities.generated.message

import messages.MessageToSend
import recipients.PendingSend
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class MessageToSendJson: MessageToSend {

    var subject: String = ""

    var body: String = ""

    var parentId: Int? = null

    var scheduledAt: Int? = null

    @Json(name = "recipients")
    internal var recipients: MessageToSendRecipientsJson? = null

    /**
     * Transient, so it is excluded from the serialized request body.
     */
    @Transient
    var pendingSend: PendingSend? = null
}
