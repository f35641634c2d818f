/*
 * Holds the details attached to a user event: the names of the course, unit, badge, bundle, group,
 * branch, notification, automation and report involved, plus ids, flags, a level and a score. All
 * nineteen properties are nullable and start as null. Its adapter binds each one to the JSON key
 * of the same name.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.domain.entities.user.responses.UserEventArguments

@JsonClass(generateAdapter = true)
class UserEventArgumentsJson : UserEventArguments {

    override var domain_name: String? = null

    override var mobile_app: Boolean? = null

    /**
     * Like bundle, group_id and branch_id, this property has no override, so UserEventArguments
     * does not declare it. These four are filled from JSON but can be reached only through
     * UserEventArgumentsJson.
     */
    var course_id: Int? = null

    override var course_name: String? = null

    override var unit_name: String? = null

    override var user_level: Int? = null

    override var badge_name: String? = null

    override var score: Int? = null

    var bundle: Boolean? = null

    override var bundle_name: String? = null

    var group_id: Int? = null

    override var group_name: String? = null

    var branch_id: Int? = null

    override var branch_name: String? = null

    override var notification_name: String? = null

    override var automation_name: String? = null

    override var report_name: String? = null

    override var apply_to_all: Boolean? = null

    override var subscription: Boolean? = null
}
