/*
 * A stateless set of conversions: colours to hex, downloads and messages to their stored classes,
 * users to display names and admin flags, and a main-thread post. toRealm, convertItem and
 * copyFromRealm may return their argument itself. In those cases callers share the object with
 * whoever handed it in and do not get a copy.
 */
package app.mapper

import colors.toHexColor
import app.data.realm.Enrollment
import app.domain.message.Message2
import app.model3.Download
import app.util.MiscUtils
import android.os.Handler
import android.os.Looper
import content2.Item
import io.realm.RealmModel
import storage.realm.ItemEntity

/**
 * Copies between the stored models and the records the stores hand out.
 */
object AnswerMapper {

    /** A colour as CSS writes it, under the name the HTML page builder calls. */
    fun colorToHex(color: Int): String = color.toHexColor()

    /**
     * A stored record as callers get it. The local store keeps plain objects, so the record is
     * already the detached copy.
     */
    fun <E : RealmModel> copyFromRealm(record: E): E = record

    /** The stored download record of a download; one that is stored already is kept as it is. */
    fun toRealm(download: Download): Enrollment = download as? Enrollment ?: Enrollment().apply {
        // A new Enrollment starts from its defaults. unitId is taken from getIndex, and each other
        // field comes from the getter of the same name.
        unitId = download.getIndex()
        setGroupId(download.getGroupId())
        // Name and url are set only when they are non-null, so a null leaves the new record's
        // default in place.
        download.getName()?.let { setName(it) }
        download.getUrl()?.let { setUrl(it) }
        setPath(download.getPath())
        setSize(download.getSize())
        setPaused(download.isPaused())
        setTimestamp(download.getTimestamp())
        // Only the error's toString text is kept, or null when there is no error; the error type
        // is lost.
        setError(download.getError()?.toString())
        setComplete(download.isComplete())
        // state is assigned as a property, while the other fields go through setters.
        state = download.state
    }

    /** The stored copy of a message, kept under its folder's name. */
    fun toItemEntity(message: Message2): ItemEntity = ItemEntity().apply {
        // Every field of a new ItemEntity is filled from the message, including nulls.
        id = message.id
        title = message.title
        body = message.body
        summary = message.summary
        active = message.active
        timestamp = message.timestamp
        path = message.path
        subtitle = message.subtitle
        // parent, media and metadata stay null when the message lacks the matching field;
        // otherwise MiscUtils converts the field to its stored form.
        parent = message.choice?.let { MiscUtils.toSenderDb(it) }
        media = message.audience?.let { MiscUtils.toRecipientsDb(it) }
        metadata = message.info?.let { MiscUtils.toAttachmentDb(it) }
        // The folder is stored by its toString text, and a null folder gives a null kindName.
        kindName = message.folder?.toString()
    }

    /** A stored message as a message; the stored copy already is one. */
    fun convertItem(entity: ItemEntity): Message2 = entity

    /**
     * The user's name as the server formats it, else first name and surname.
     */
    fun fullName(user: Item): String =
        user.body ?: listOfNotNull(user.name, user.url).joinToString(" ")

    /**
     * Whether the user may open the admin statistics or the domain users, the screens the admin
     * view button leads to.
     */
    fun isAdminView(user: Item): Boolean =
        user.permissions?.canDelete == true || user.permissions?.canDownload == true

    /**
     * Runs the action on the main thread once the current layout pass is over.
     */
    fun runAfterLayout(action: () -> Unit) {
        // Each call creates a new main-looper Handler. post queues the action behind work already
        // waiting, so it runs later even when called on the main thread.
        Handler(Looper.getMainLooper()).post(action)
    }
}
