/*
 * Maps a recipient's audience type to a section title string and writes that title into a section
 * header binding; bindRecipient relies on sectionOf for its text.
 */
package app.util

import adapter.click.RecipientItemViewModel
import app.audience.AudienceType
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ReusableItemUsersSectionBinding

/**
 * The section a recipient is listed in, as the name of its title.
 */
fun sectionOf(item: RecipientItemViewModel): Int = when (item.type) {
    // Any type not named in this when falls into the users section.
    AudienceType.all_users, AudienceType.system_admins -> R.string.message_recipients_section_everyone
    AudienceType.group -> R.string.message_recipients_section_groups
    AudienceType.branch -> R.string.message_recipients_section_branches
    AudienceType.course -> R.string.message_recipients_section_courses
    else -> R.string.message_recipients_section_users
}

/**
 * Shows the title of the recipient's section; no recipient leaves the title empty.
 */
fun ReusableItemUsersSectionBinding.bindRecipient(item: RecipientItemViewModel?) {
    // A null item gives empty text, which clears a reused header.
    sectionTitleTextView.text = item?.let { root.context.getString(sectionOf(it)) } ?: ""
}
