package drafts

import adapter.click.RecipientItemViewModel
import attachments.AttachedFileInfo

/**
 * A message being written: kept by the compose screen and handed to the recipient search, which
 * adds to the same recipient list.
 */
class MessageDraft(
    var subject: String = "",
    var text: String = "",
    var recipients: MutableList<RecipientItemViewModel> = mutableListOf(),
    var attachment: AttachedFileInfo? = null
)
