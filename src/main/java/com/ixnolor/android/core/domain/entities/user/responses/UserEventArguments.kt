/*
 * Read-only to consumers: every member is a nullable getter, ten of them names, three of them
 * flags and two of them numbers, user_level and score. A consumer must handle null for each.
 */
package com.ixnolor.android.core.domain.entities.user.responses

/**
 * The details of a user event: the names of what it concerns; every field may be absent.
 */
interface UserEventArguments {
    val domain_name: String?
    val mobile_app: Boolean?
    val course_name: String?
    val unit_name: String?
    val user_level: Int?
    val badge_name: String?
    val score: Int?
    val bundle_name: String?
    val group_name: String?
    val branch_name: String?
    val notification_name: String?
    val automation_name: String?
    val report_name: String?
    val apply_to_all: Boolean?
    val subscription: Boolean?
}
