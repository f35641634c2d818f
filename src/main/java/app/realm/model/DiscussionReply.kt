/*
 * Realm-stored reply that serves the Reply interface, renaming fields on the way: sequence serves
 * as parentId, likes as groupId, read as isEnabled and rating as sortOrder. The path, body and
 * summary accessors turn null into an empty string. The owner and attachment are read back through
 * safe casts, so a stored object lacking the interface type reads as null.
 */
package app.realm.model

import app.domain.message.Choice
import app.model2.CourseItem
import storage.realm.MessageSenderDb
import attachment.CourseRealm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import course.model.Reply

open class DiscussionReply : RealmObject(), Reply {

    @PrimaryKey
    override var id: Int = 0

    var author: String? = null
    override var timestamp: Int? = null

    var title: String? = null
    var text: String? = null
    var owner: MessageSenderDb? = null
    /**
     * Private, so the only way to write it is setAttachment. Any CourseItem there that is not a
     * CourseRealm is stored as null.
     */
    private var attachment: CourseRealm? = null

    // Additional Fields

    var sequence: Int? = null
    var rating: Int? = null
    var read: Boolean? = null
    var likes: Int? = null

    // Accessors

    override val path: String get() = author ?: ""
    /**
     * The body maps to the text field.
     */
    override val body: String get() = text ?: ""
    override val summary: String get() = title ?: ""
    override val parentId: Int? get() = sequence
    override val groupId: Int? get() = likes
    override val isEnabled: Boolean? get() = read
    override val sortOrder: Int? get() = rating
    override val metadata: CourseItem? get() = this.attachment as? CourseItem
    override val parent: Choice? get() = this.owner as? Choice

    // Mutators

    fun setAttachment(attachment: CourseItem?) { this.attachment = attachment as? CourseRealm }
}
