/*
 * Pairs an optional visibility setting with an optional recipient item, both null by default.
 */
package app.discussion2

import adapter.click.RecipientItemViewModel
import course.model.Visibility as TopicMeta

data class DiscussionRecipient(val visibility: TopicMeta? = null, val audience: RecipientItemViewModel? = null)
