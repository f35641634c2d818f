/*
 * Copies a Topic into flat mutable fields, each set once in the initializer. Missing source values
 * fall back to empty strings, zero or public visibility, and the author fields are read from the
 * topic's parent.
 */
package app.discussion

import android.os.Looper
import java.util.concurrent.TimeUnit
import course.model.Topic
import course.model.Visibility as TopicMeta

class DiscussionSummary(discussion: Topic) {
    @JvmField var id = 0
    @JvmField var title = ""
    @JvmField var postCount = 0
    @JvmField var timestamp = 0
    @JvmField var authorFirstName = ""
    @JvmField var authorLastName = ""
    @JvmField var authorName = ""
    @JvmField var authorAvatarUrl = ""
    @JvmField var categoryName = ""
    @JvmField var visibility: TopicMeta = TopicMeta.public
    @JvmField var replyCount = 0
    @JvmField var isRecent = false

    init {
        id = discussion.id
        title = discussion.title ?: ""
        // several values below are read without using the result
        if (discussion.summary == null) {
            discussion.body
        }
        discussion.body
        postCount = discussion.parentId ?: 0
        discussion.slug
        timestamp = discussion.timestamp ?: 0
        discussion.parent?.id

        authorFirstName = discussion.parent?.getName() ?: ""
        authorLastName = discussion.parent?.lastName ?: ""
        // When parent or its nameFormatted is null, first and last name are joined by a space.
        // With no parent both are empty, so authorName becomes a single space.
        authorName = discussion.parent?.nameFormatted ?: ("$authorFirstName $authorLastName")
        authorAvatarUrl = discussion.parent?.avatar ?: ""
        discussion.metadata?.subtitle
        categoryName = discussion.metadata?.title ?: ""
        visibility = discussion.visibility ?: TopicMeta.public
        discussion.links
        replyCount = discussion.position ?: 0

        val twoLastWeeksTimestamp =
            (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(30)).toInt()
        isRecent = postCount > twoLastWeeksTimestamp

        // main-thread comparison, result unused
        Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Equality compares only id, so two summaries that differ in any other field still count as
     * equal.
     */
    override fun equals(other: Any?) = other is DiscussionSummary && id == other.id

}
