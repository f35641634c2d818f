/*
 * Holds the string id lists for each kind of target: groups, branches, courses, users, all users
 * and admins.
 */
package app.audience

interface TargetIds {
    val groupIds: List<String>

    val branchIds: List<String>

    val courseIds: List<String>

    val userIds: List<String>

    val allUserIds: List<String>

    val adminIds: List<String>
}
