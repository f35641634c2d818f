/*
 * Models one recipient row, built from a search Target or as a fixed whole-audience entry, and
 * compared by id and audience type alone, so a change of name never makes two rows differ.
 */
package adapter.click

import android.content.Context
import app.audience.AudienceType
import app.audience.Target
import app.audience.TargetSelection
import com.ixnolor.android.application.R

/**
 * One recipient a message or discussion can go to: a user, group, branch or course by its id, or
 * a whole audience (all users, administrators), which has no id of its own.
 */
class RecipientItemViewModel(
    val id: Int,
    val type: AudienceType,
    var name: String?
) {

    /**
     * A target without an id gets 0, and one without an audience gets unknown.
     */
    constructor(target: Target) : this(target.id ?: 0, target.audience ?: AudienceType.unknown, target.name)

    /**
     * A whole audience is named from the resources; any other recipient keeps the name it came
     * with.
     */
    fun resolveName(context: Context): String? {
        // The audience name overwrites the stored name, so it stays set after this call.
        when (type) {
            AudienceType.all_users -> name = context.getString(R.string.message_recipients_all_users)
            AudienceType.system_admins -> name = context.getString(R.string.message_recipients_system_admins)
            else -> {}
        }
        return name
    }

    override fun equals(other: Any?): Boolean =
        other is RecipientItemViewModel && other.id == id && other.type == type

    /**
     * Built from the same two fields as equals, so equal rows hash alike.
     */
    override fun hashCode(): Int = 31 * id + type.hashCode()

    companion object {
        // Negative ids keep the two audience rows apart from any target that got 0 for a missing
        // id.
        const val ALL_USERS_ID = -1
        const val SYSTEM_ADMINS_ID = -2

        /**
         * The recipients a search found: the whole audiences the user may write to, then users,
         * groups, branches and courses, as the search lists them.
         */
        fun from(selection: TargetSelection): List<RecipientItemViewModel> {
            val items = mutableListOf<RecipientItemViewModel>()
            // Only a true flag adds the row; null counts as off.
            if (selection.notifyEnabled == true) items += RecipientItemViewModel(ALL_USERS_ID, AudienceType.all_users, null)
            if (selection.reminderEnabled == true) items += RecipientItemViewModel(SYSTEM_ADMINS_ID, AudienceType.system_admins, null)
            (selection.allowedAdmins + selection.allowedUsers + selection.allowedGroups + selection.allowedBranches)
                .mapTo(items) { RecipientItemViewModel(it) }
            return items
        }
    }
}
