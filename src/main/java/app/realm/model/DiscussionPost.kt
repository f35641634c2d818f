package app.realm.model

import app.domain.message.Choice
import app.model2.CourseItem
import database.MessageRecipientsDb
import storage.realm.MessageSenderDb
import attachment.CourseRealm
import com.ixnolor.android.core.domain.entities.discussion.Topic
import com.ixnolor.android.core.domain.entities.discussion.TopicFlags
import com.ixnolor.android.core.domain.entities.discussion.TopicMeta
import app.audience.TargetIds
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import com.ixnolor.android.core.domain.entities.discussion.DiscussionReply as Reply

/**
 * Realm entity for a discussion topic; every field except id and replies is nullable.
 */
open class DiscussionPost : RealmObject(), Topic {

    /**
     * id is the Realm primary key and defaults to 0 when unset.
     */
    @PrimaryKey
    private var id: Int = 0

    private var title: String? = null

    private var description: String? = null

    private var author: String? = null

    private var pinned: Boolean? = null

    private var timestamp: Int? = null
    private var body: String? = null
    private var position: Int? = null
    private var avatarUrl: String? = null
    private var signature: String? = null
    private var owner: MessageSenderDb? = null
    private var authorInfo: MessageRecipientsDb? = null
    private var attachment: CourseRealm? = null
    private var parent: MessageRecipients? = null

    private var statusTag: String? = null
    private var readCount: Int? = null
    private var replies: RealmList<DiscussionReply> = RealmList()
    private var editTime: String? = null
    private var replyCount: Int? = null

    // Accessors

    override fun getId(): Int = this.id
    override fun getTitle(): String? = this.title
    override fun getBody(): String? = this.body
    override fun getDescription(): String? = this.description
    override fun getPosition(): Int? = this.position
    override fun getAuthor(): String? = this.author
    override fun getTimestamp(): Int? = this.timestamp
    override fun getReadCount(): Int? = this.readCount
    override fun getReplyCount(): Int? = this.replyCount
    override fun getAvatarUrl(): String? = this.avatarUrl
    override fun isPinned(): Boolean? = this.pinned
    /**
     * Unknown or malformed status strings become null instead of throwing.
     */
    override fun getStatus(): TopicMeta? = this.statusTag?.let { runCatching { TopicMeta.valueOf(it) }.getOrNull() }
    override fun getSignatureText(): String? = this.signature
    /**
     * Returns a copied list, so changes to it do not alter the stored replies.
     */
    override fun getReplyList(): List<Reply> = this.replies.map { it as Reply }.toList()
    /**
     * The safe cast returns null when the stored object does not implement the requested type.
     */
    override fun getOwnerAsRich(): Choice? = this.owner as? Choice
    override fun getAuthorInfoAsRich(): TargetIds? = this.authorInfo as? TargetIds
    override fun getAttachmentMedia(): CourseItem? = this.attachment as? CourseItem
    override fun getEditTime(): String? = this.editTime
    override fun getParentAsItem(): TopicFlags? = this.parent as? TopicFlags

    // Mutators

    fun setTimestamp(timestamp: Int?) { this.timestamp = timestamp }
    fun setBody(body: String?) { this.body = body }
    fun setTitle(title: String?) { this.title = title }
    override fun setReadCount(count: Int?) { this.readCount = count }
    override fun setAvatarUrl(url: String) { this.avatarUrl = url }
    fun setPinned(pinned: Boolean?) { this.pinned = pinned }
    override fun setPosition(position: Int?) { this.position = position }
    override fun setEditTime(editTime: String) { this.editTime = editTime }
    override fun setDescription(description: String?) { this.description = description }

    /**
     * Replaces the whole reply list; null leaves it empty.
     */
    override fun setReplyList(replies: List<Reply>?) {
        this.replies.clear()
        if(replies != null)
            // Every reply must be the Realm DiscussionReply, or the cast throws.
            this.replies.addAll(replies.map { it as DiscussionReply })
    }
}
