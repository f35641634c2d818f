/*
 * Holds the recipients of a message to send: an id string for each recipient kind plus two flags,
 * all null until set.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MessageToSendRecipientsJson {

    var instructorCourseIds: String? = null
    var membersCourseIds: String? = null
    var branchIds: String? = null
    var groupIds: String? = null
    var userIds: String? = null
    var systemAdmins: Boolean? = null
    var allUsers: Boolean? = null
}
