package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import com.squareup.moshi.JsonClass
import messaging.DatePrettyPrinter

/**
 * Fields are mutable with null defaults so the adapter can build an empty instance and fill only
 * keys present.
 */
@JsonClass(generateAdapter = true)
class MessageToSendRecipientsJson : DatePrettyPrinter {

    override var instructorCourseIds: String? = null
    override var membersCourseIds: String? = null
    override var branchIds: String? = null
    override var groupIds: String? = null
    override var userIds: String? = null
    override var systemAdmins: Boolean? = null
    override var allUsers: Boolean? = null
}
