/*
 * Holds a message's recipient IDs as nullable string lists, one per JSON key, and offers them
 * through TargetIds as non-null lists. Each getter turns a null list into an empty one and
 * otherwise returns a fresh copy made by toList, so callers cannot change the stored list through
 * it.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import app.audience.TargetIds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * IDS only.
 */
@JsonClass(generateAdapter = true)
class MessageRecipientsJson : TargetIds {
    @Json(name = "users")
    var users: List<String>? = null

    @Transient
    var usersCache: List<String>? = null

    @Json(name = "courses")
    var courses: List<String>? = null

    @Transient
    var coursesCache: List<String>? = null

    @Json(name = "courses_instructors")
    var coursesInstructors: List<String>? = null

    @Transient
    var coursesInstructorsCache: List<String>? = null

    @Json(name = "groups")
    var groups: List<String>? = null

    @Transient
    var groupsCache: List<String>? = null

    @Json(name = "branches")
    var branches: List<String>? = null

    @Transient
    var branchesCache: List<String>? = null

    @Json(name = "custom_reports")
    var customReports: List<String>? = null

    @Transient
    var customReportsCache: List<String>? = null

    /**
     * Example: users = null gives an empty list, and users = ["3"] gives a new list ["3"].
     */
    override val adminIds: List<String>
        get() = users.orEmpty().toList()

    override val userIds: List<String>
        get() = customReports.orEmpty().toList()

    override val courseIds: List<String>
        get() = coursesInstructors.orEmpty().toList()

    override val allUserIds: List<String>
        get() = courses.orEmpty().toList()

    override val groupIds: List<String>
        get() = groups.orEmpty().toList()

    override val branchIds: List<String>
        get() = branches.orEmpty().toList()
}
