/*
 * Flattens a discussion topic or a reply into one mutable row model for a thread list. The topic
 * constructor produces a DISCUSSION_SUBJECT and the reply constructor a DISCUSSION_POST. Both fill
 * the same author and category fields and derive ownership and two time-based flags from an
 * epoch-seconds value. They read different source fields for counts, expansion and timing.
 * toggleExpanded steps the expansion state, and equality rests on threadId alone.
 */
package app.thread.item

import android.os.Looper
import course.model.Reply
import course.model.Topic
import course.model.TopicFlags
import course.model.Visibility as TopicMeta

class ThreadItem {

    var threadId: Int = 0

    var title: String = ""
    var excerpt: String = ""
    var createdAt: Int = 0
    var replyCount: Int = 0

    var authorId: Int = 0
    var authorName: String = ""
    var authorAvatarUrl: String = ""

    var categoryId: Int? = null
    var categoryTitle: String = ""
    var categoryDescription: String = ""

    var meta: TopicMeta? = null
    var flags: TopicFlags? = null

    var pageIndex: Int = 0

    var isMine: Boolean = false
    var expanded: Boolean = false
    var expandLevel: Int = 0

    var isEditable: Boolean = false

    var isArchived: Boolean = false
    var isPublished: Boolean = false

    /**
     * Set only by the reply constructor, from its count and depth arguments. Topics leave both at
     * 0.
     */
    var leadingCount: Int = 0
    var trailingCount: Int = 0

    var itemType: ItemType = ItemType.DISCUSSION_SUBJECT

    constructor(
            topic: Topic,
            accountId: Int,
            pageIndex: Int?)
    {
        // Construction is asserted to happen on the main thread.
        assert(Looper.myLooper() == Looper.getMainLooper())
        this.itemType = ItemType.DISCUSSION_SUBJECT
        this.threadId = topic.id
        this.title = topic.title ?: ""
        // Falls back from summary to body to an empty string.
        this.excerpt = topic.summary ?: topic.body ?: ""
        this.meta = topic.visibility
        this.flags = topic.links
        this.replyCount = 0
        this.isPublished = true
        this.createdAt = topic.timestamp ?: 0

        // embedded author details
        topic.parent.let { itm ->
            authorId = itm?.id ?: 0
            // Without nameFormatted the name is built from the first and last names, so X and null
            // give "X ", and with no author at all it is a single space.
            authorName = itm?.nameFormatted ?: "${itm?.getName() ?: ""} ${itm?.lastName ?: ""}"
            authorAvatarUrl = itm?.avatar ?: ""
        }

        // embedded category details
        topic.metadata.let { itm ->
            categoryId = if (itm != null) itm.id else null
            categoryTitle = if (itm != null) itm.title ?: "" else ""
            categoryDescription = if (itm != null) itm.subtitle ?: "" else ""
        }

        // embedded extras
        topic.mediaInfo?.let {
            it
        }

        // page details
        this.pageIndex = pageIndex ?: topic.position ?: 0

        // post permissions
        this.isMine = this.authorId == accountId

        topic.duration.let {
            // duration is compared as epoch seconds with the current time. If it lies 100 seconds
            // ahead, both isEditable and isArchived are true; once it has passed or when it is
            // null, both are false.
            this.isEditable = if (it != null) System.currentTimeMillis() / 1000 < it else false
        }

        topic.duration.let {
            this.isArchived = if (it != null) System.currentTimeMillis() / 1000 < it else false
        }

        // post behavior (appearance)
        this.expanded = false
        this.expandLevel = 0
    }

    constructor(
            reply: Reply,
            count: Int,
            depth: Int,
            accountId: Int)
    {
        assert(Looper.myLooper() == Looper.getMainLooper())
        this.leadingCount = count
        // count and depth go to leadingCount and trailingCount, not to replyCount or expandLevel.
        this.trailingCount = depth

        this.itemType = ItemType.DISCUSSION_POST
        this.threadId = reply.id
        this.title = ""
        this.excerpt = reply.summary ?: reply.body ?: ""
        // replyCount comes from parentId here, so hasReplies is true for any non-null, non-zero
        // parentId.
        this.replyCount = reply.parentId ?: 0
        this.isPublished = false
        this.createdAt = reply.timestamp ?: 0

        // embedded author details
        reply.parent.let { itm ->
            authorId = itm?.id ?: 0
            authorName = itm?.nameFormatted ?: "${itm?.getName() ?: ""} ${itm?.lastName ?: ""}"
            authorAvatarUrl = itm?.avatar ?: ""
        }

        // embedded category details
        reply.metadata.let { itm ->
            categoryId = if (itm != null) itm.id else null
            categoryTitle = if (itm != null) itm.title ?: "" else ""
            categoryDescription = if (itm != null) itm.subtitle ?: "" else ""
        }
        reply.isEnabled.let {
            // The reply's isEnabled and sortOrder set the starting expansion state, falling back
            // to false and 0 when absent.
            this.expanded = if (it != null) it else false
        }

        reply.sortOrder.let {
            this.expandLevel = if (it != null) it else 0
        }

        // page details
        this.pageIndex = 0

        // An item with no author has authorId 0, so an accountId of 0 also marks it as mine.
        this.isMine = this.authorId == accountId

        reply.groupId.let {
            // groupId plays the role that duration plays for topics: both flags are true only
            // while the current epoch second is below it.
            this.isEditable = if (it != null) System.currentTimeMillis() / 1000 < it else false
        }

        reply.groupId.let {
            this.isArchived = if (it != null) System.currentTimeMillis() / 1000 < it else false
        }
    }

    fun hasReplies(): Boolean {
        return this.replyCount != 0
    }

    fun toggleExpanded() {
        // The level goes down when collapsing and up when expanding, then is clamped at 0. A reply
        // that starts expanded at level 0 collapses to level 0, and expanding it again gives 1.
        this.expandLevel += if (this.expanded) -1 else 1
        this.expanded = !this.expanded
        this.expandLevel = if (this.expandLevel < 0) 0 else this.expandLevel
    }

    override fun equals(other: Any?): Boolean {
        // Only threadId is compared, so a topic and a reply sharing an id are equal regardless of
        // itemType.
        return other is ThreadItem && this.threadId == other.threadId
    }

}
