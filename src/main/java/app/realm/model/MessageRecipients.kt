/*
 * Realm object holding the to and cc recipient lists, exposed as the TopicFlags target lists. Each
 * stored recipient is cast to Target, so one that does not implement it throws on read.
 */
package app.realm.model

import database.MessageRecipientInfoDb
import app.audience.Target
import course.model.TopicFlags
import io.realm.RealmList
import io.realm.RealmObject

open class MessageRecipients : RealmObject(), TopicFlags {

    open var recipients: RealmList<MessageRecipientInfoDb> = RealmList()
    open var ccRecipients: RealmList<MessageRecipientInfoDb> = RealmList()

    /**
     * Each list is copied into a plain list of its recipients.
     */
    override val primaryLinks: List<Target> get() = recipients.map { it as Target }.toList()
    override val secondaryLinks: List<Target> get() = ccRecipients.map { it as Target }.toList()
}
