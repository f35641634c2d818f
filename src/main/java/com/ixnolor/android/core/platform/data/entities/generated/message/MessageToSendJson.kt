/*
 * Outgoing message payload; the four unannotated properties use their Kotlin names as JSON keys,
 * and recipients is written under "recipients".
 */
package com.ixnolor.android.core.platform.data.entities.generated.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson

@JsonClass(generateAdapter = true)
class MessageToSendJson {

    var title: String = ""

    var body: String = ""

    /**
     * By default Moshi leaves null properties out of the written JSON.
     */
    var reply_id: Int? = null

    var attachment_id: Int? = null

    @Json(name = "recipients")
    var _recipients: MessageToSendRecipientsJson? = null
}
