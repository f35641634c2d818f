package app.discussion

import android.os.Looper
import androidx.fragment.app.v0_2
import java.util.concurrent.TimeUnit
import topics.Topic
import topics.TopicMeta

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
    @JvmField var visibility: TopicMeta = TopicMeta.public_
    @JvmField var replyCount = 0
    @JvmField var isRecent = false

    init {
        id = discussion.id
        // Missing fields fall back to empty strings or zero, so no field stays null.
        title = discussion.title ?: ""
        // several values below are read without using the result
        if (discussion.preview == null) {
            discussion.description
        }
        discussion.body
        postCount = discussion.postCount ?: 0
        discussion.lastActivity
        timestamp = discussion.timestamp ?: 0
        discussion.author?.id

        authorFirstName = discussion.author?.firstName ?: ""
        authorLastName = discussion.author?.lastName ?: ""
        // Without a full name, first and last are joined with a space; both missing gives " ".
        authorName = discussion.author?.fullName ?: ("$authorFirstName $authorLastName")
        authorAvatarUrl = discussion.author?.avatarUrl ?: ""
        discussion.category?.title
        categoryName = discussion.category?.name ?: ""
        visibility = discussion.visibility ?: TopicMeta.public_
        discussion.forum?.let { v0_2.S(it) }
        replyCount = discussion.replyCount ?: 0

        // The window is 30 days in seconds, 2,592,000, though the name says two weeks.
        val twoLastWeeksTimestamp =
            (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(30)).toInt()
        // This compares postCount, not timestamp, against the cutoff in seconds.
        isRecent = postCount > twoLastWeeksTimestamp

        // main-thread comparison, result unused
        Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Equality uses id only; hashCode is not overridden to match.
     */
    override fun equals(other: Any?) = other is DiscussionSummary && id == other.id

}
