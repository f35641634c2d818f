package app.discussion2

/**
 * The visibility and audience chosen for a topic, as the edit screen's helpers name it.
 */
typealias TopicMeta = DiscussionRecipient
