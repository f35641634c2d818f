/*
 * Exposes the targets allowed for each kind, plus two mutable nullable flags, one for
 * notifications and one for reminders.
 */
package app.audience

interface TargetSelection {
    val allowedGroups: List<Target>

    val allowedBranches: List<Target>

    var notifyEnabled: Boolean?

    var reminderEnabled: Boolean?

    val allowedUsers: List<Target>

    val allowedAdmins: List<Target>
}
