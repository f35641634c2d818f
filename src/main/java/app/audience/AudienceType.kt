/*
 * Lists the kinds of audience a target can belong to, including unknown.
 */
package app.audience

enum class AudienceType {
    unknown, course, group, branch, user, all_users, system_admins;
}
