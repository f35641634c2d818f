package app.realm.model

import app.domain.message.Choice
import app.model2.CourseItem
import storage.realm.MessageSenderDb
import attachment.CourseRealm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import com.ixnolor.android.core.domain.entities.discussion.DiscussionReply as Reply

/**
 * Realm entity for one reply to a discussion topic.
 */
open class DiscussionReply : RealmObject(), Reply {

    /**
     * Primary key; a reply saved without an id gets 0.
     */
    @PrimaryKey
    private var id: Int = 0

    private var author: String? = null
    private var timestamp: Int? = null

    private var title: String? = null
    private var text: String? = null
    private var owner: MessageSenderDb? = null
    private var attachment: CourseRealm? = null

    // Additional Fields

    private var sequence: Int? = null
    private var rating: Int? = null
    private var read: Boolean? = null
    private var likes: Int? = null

    // Accessors

    override fun getAuthor(): String? = this.author
    override fun getTimestamp(): Int? = this.timestamp
    override fun getTitle(): String? = this.title
    /**
     * The content accessor maps to the text field.
     */
    override fun getContent(): String? = text
    override fun getSequence(): Int? = this.sequence
    override fun getLikes(): Int? = this.likes
    override fun isRead(): Boolean? = this.read
    override fun getRating(): Int? = this.rating
    override fun getId(): Int = this.id
    /**
     * Returns null when the stored attachment does not implement CourseItem.
     */
    override fun getAttachmentMedia(): CourseItem? = this.attachment as? CourseItem
    override fun getOwnerAsRich(): Choice? = this.owner as? Choice

    // Mutators

    fun setLikes(likes: Int?) { this.likes = likes }
    fun setTimestamp(timestamp: Int?) { this.timestamp = timestamp }
    /**
     * Unlike the other setters, this one takes a non-null text.
     */
    fun setText(text: String) { this.text = text }
    fun setTitle(title: String?) { this.title = title }
    fun setRead(read: Boolean?) { this.read = read }
    /**
     * An attachment that is not a CourseRealm is stored as null.
     */
    fun setAttachment(attachment: CourseItem?) { this.attachment = attachment as? CourseRealm }
}
