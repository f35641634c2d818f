package app.thread.item

import android.os.Looper
import androidx.fragment.app.v0_2
import app.mapping2.ActivityUtils
import forum.Reply
import forum.Topic
import forum.TopicFlags
import forum.TopicMeta

/**
 * One list row for either a topic (itemType 1) or a reply (itemType 2). Missing source values
 * collapse to "", 0 or false.
 */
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

    var leadingCount: Int = 0
    var trailingCount: Int = 0

    var itemType: Int = 0

    constructor(
            topic: Topic,
            accountId: Int,
            pageIndex: Int?)
    {
        // Construction is asserted to run on the main thread. The check only fires when assertions
        // are enabled.
        assert(Looper.myLooper() == Looper.getMainLooper())
        this.itemType = 1
        this.threadId = topic.id
        this.title = topic.title ?: ""
        // The summary is preferred over the full content, and the excerpt falls back to empty when
        // both are null.
        this.excerpt = topic.summary ?: topic.content ?: ""
        this.meta = topic.meta
        this.flags = topic.flags
        this.replyCount = 0
        this.isPublished = true
        this.createdAt = topic.timestamp ?: 0

        // embedded author details
        topic.author.let { itm ->
            authorId = itm?.id ?: 0
            // With no displayName the name is first and last joined by a space, so a missing part
            // leaves a stray space and a missing author gives a single space.
            authorName = itm?.displayName ?: "${itm?.firstName ?: ""} ${itm?.lastName ?: ""}"
            authorAvatarUrl = itm?.avatarUrl ?: ""
        }

        // embedded category details
        topic.category.let { itm ->
            categoryId = if (itm != null) itm.id else null
            categoryTitle = if (itm != null) itm.title ?: "" else ""
            categoryDescription = if (itm != null) itm.subtitle ?: "" else ""
        }

        // embedded extras
        topic.extras?.let {
            v0_2.S(it)
        }

        // page details
        this.pageIndex = pageIndex ?: topic.page ?: 0

        // post permissions
        this.isMine = this.authorId == accountId

        topic.editableUntil.let {
            // Editable only while the current timestamp is before editableUntil; a null
            // editableUntil means never editable.
            this.isEditable = if (it != null) ActivityUtils.currentTimestamp() < it else false
        }

        topic.editableUntil.let {
            // isArchived is computed from editableUntil with the same test as isEditable, so the
            // two flags always hold the same value.
            this.isArchived = if (it != null) ActivityUtils.currentTimestamp() < it else false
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
        // count and depth are stored as leadingCount and trailingCount.
        this.leadingCount = count
        this.trailingCount = depth

        this.itemType = 2
        this.threadId = reply.id
        this.title = ""
        this.excerpt = reply.summary ?: reply.content ?: ""
        this.replyCount = reply.replyCount ?: 0
        this.isPublished = false
        this.createdAt = reply.timestamp ?: 0

        // embedded author details
        reply.author.let { itm ->
            authorId = itm?.id ?: 0
            authorName = itm?.displayName ?: "${itm?.firstName ?: ""} ${itm?.lastName ?: ""}"
            authorAvatarUrl = itm?.avatarUrl ?: ""
        }

        // embedded category details
        reply.category.let { itm ->
            categoryId = if (itm != null) itm.id else null
            categoryTitle = if (itm != null) itm.title ?: "" else ""
            categoryDescription = if (itm != null) itm.subtitle ?: "" else ""
        }
        reply.isExpanded.let {
            this.expanded = if (it != null) it else false
        }

        reply.expandLevel.let {
            this.expandLevel = if (it != null) it else 0
        }

        // page details
        this.pageIndex = 0

        this.isMine = this.authorId == accountId

        reply.editableUntil.let {
            this.isEditable = if (it != null) ActivityUtils.currentTimestamp() < it else false
        }

        reply.editableUntil.let {
            this.isArchived = if (it != null) ActivityUtils.currentTimestamp() < it else false
        }
    }

    /**
     * Any nonzero count counts as having replies, negative values included. A topic item always
     * has 0 here.
     */
    fun hasReplies(): Boolean {
        return this.replyCount != 0
    }

    fun toggleExpanded() {
        // Collapsing lowers the level and expanding raises it. The clamp below keeps the level
        // from going under zero, so with expanded false and level 0 two toggles give 1 and then 0.
        this.expandLevel += if (this.expanded) -1 else 1
        this.expanded = !this.expanded
        this.expandLevel = if (this.expandLevel < 0) 0 else this.expandLevel
    }

    /**
     * Identity is only the threadId, so a topic and a reply with the same id compare equal.
     * hashCode is not overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is ThreadItem && this.threadId == other.threadId
    }

}
