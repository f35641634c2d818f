/*
 * Realm-stored discussion post that serves the Topic interface by mapping its properties onto its
 * own stored fields, often under other names: summary is description, path is author, duration is
 * readCount and parentId is replyCount. String accessors read an unset field as an empty string
 * instead of null. Related objects are kept as Realm types and handed out through safe casts, so a
 * stored object that does not implement the interface type reads as null. Replies live in a
 * RealmList of DiscussionReply and are exchanged as plain Reply lists through children.
 */
package app.realm.model

import app.audience.TargetIds
import app.domain.message.Choice
import app.model2.CourseItem
import course.model.Reply
import course.model.Topic
import course.model.TopicFlags
import course.model.Visibility
import database.MessageRecipientsDb
import storage.realm.MessageSenderDb
import attachment.CourseRealm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DiscussionPost : RealmObject(), Topic {

    @PrimaryKey
    override var id: Int = 0

    override var title: String? = ""

    var description: String? = null

    var author: String? = null

    var pinned: Boolean? = null

    override var timestamp: Int? = null
    override var body: String? = ""
    override var position: Int? = null
    var avatarUrl: String? = null
    var signature: String? = null
    var owner: MessageSenderDb? = null
    var authorInfo: MessageRecipientsDb? = null
    var attachment: CourseRealm? = null
    var audienceOptions: MessageRecipients? = null

    var statusTag: String? = null
    var readCount: Int? = null
    var replies: RealmList<DiscussionReply> = RealmList()
    var editTime: String? = null
    var replyCount: Int? = null

    // Accessors

    override var summary: String?
        get() = description ?: ""
        set(value) { description = value }
    override val path: String get() = author ?: ""
    override val slug: String get() = avatarUrl ?: ""
    override val key: String get() = signature ?: ""
    override val code: String get() = editTime ?: ""
    /**
     * Passes pinned through unchanged, so an unset flag reads as null rather than false.
     */
    override val active: Boolean? get() = pinned
    override var duration: Int?
        get() = readCount
        set(value) { readCount = value }
    override val parentId: Int? get() = replyCount
    /**
     * statusTag holds an enum constant name; a null tag, or a name that matches no Visibility
     * constant, yields null because runCatching swallows the exception from valueOf.
     */
    override val visibility: Visibility? get() = this.statusTag?.let { runCatching { Visibility.valueOf(it) }.getOrNull() }
    override val parent: Choice? get() = this.owner as? Choice
    override val mediaInfo: TargetIds? get() = this.authorInfo as? TargetIds
    override val metadata: CourseItem? get() = this.attachment as? CourseItem
    override val links: TopicFlags? get() = this.audienceOptions as? TopicFlags

    /**
     * Reads a copied list, so changes to it do not alter the stored replies. Setting replaces the
     * whole reply list; null leaves it empty.
     */
    override var children: List<Reply>?
        get() = this.replies.map { it as Reply }.toList()
        set(value) {
            this.replies.clear()
            if (value != null)
                // Every element must be a DiscussionReply, or the cast throws ClassCastException.
                // Because map runs before addAll and the list was already cleared, a failed set
                // leaves replies empty.
                this.replies.addAll(value.map { it as DiscussionReply })
        }
}
