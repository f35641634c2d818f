/*
 * Stores one multisession unit in Realm and exposes it as a Lesson, mapping each interface getter
 * onto a differently named field. Enum values are kept as strings and parsed on read. Nested
 * access state and question items are converted into their stored types when copied in.
 */
package app.data.realm

import app.model3.Detail
import app.model3.Format
import app.model3.Lesson
import app.model3.Progress
import app.model3.Titled
import io.realm.RealmList
import io.realm.RealmObject

open class MultisessionUnit : RealmObject(), Lesson {
    var sessionId: Int = 0
    var nameText: String? = null
    var descriptionText: String? = null
    var parentRef: SessionSettings? = null
    var subtitle: String? = null
    var capacity: Int? = null
    var maxSeats: Int? = null
    var seatsTaken: Int? = null
    var minSeats: Int? = null
    var locationText: String? = null
    var link: String? = null
    var meetingCode: String? = null
    var sessionsRef: MediaItem? = null
    var sessions: RealmList<Question2> = RealmList<Question2>()

    override fun getAuthor(): String? = meetingCode
    /**
     * A null link becomes an empty name, and that or any unknown name makes valueOf throw, which
     * is caught and returned as null.
     */
    override fun getSchedule(): Format? = runCatching { Format.valueOf(link ?: "") }.getOrNull()
    // Anything that is not stored SessionSettings clears the reference
    override fun setAccess(access: Progress?) {
        parentRef = access as? SessionSettings
    }

    override fun getScore(): Int? = capacity
    override fun getCode(): String? = descriptionText
    override fun getAccess(): Progress? = parentRef
    override fun getDescription(): String? = locationText
    override fun getId(): Int = sessionId
    override fun getName(): String? = nameText

    override fun getItems(): List<Detail> {
        // Each stored Question2 is cast to Detail and copied into a new list, so edits to the
        // result leave the RealmList unchanged.
        return sessions.map { it as Detail }.toList()
    }
    override fun getMedia(): Titled? = sessionsRef
    override fun getOrder(): Int? = minSeats
    override fun getDuration(): Int? = seatsTaken
    override fun getPosition(): Int? = maxSeats
    override fun setPosition(position: Int?) {
        seatsTaken = position
    }

    override fun getLocation(): String? = subtitle

    /** Takes another multisession, each value under the field its getter reads back. */
    fun copyFrom(lesson: Lesson): MultisessionUnit = also {
        // Only id, name, code, score, access and items are taken; subtitle, link, meeting code,
        // seat counts and media keep their current values.
        sessionId = lesson.getId()
        nameText = lesson.getName()
        descriptionText = lesson.getCode()
        capacity = lesson.getScore()
        // A null access leaves parentRef null; a SessionSettings is kept as the same object, and
        // any other Progress is copied into a new one.
        parentRef = lesson.getAccess()?.let { it as? SessionSettings ?: SessionSettings().copyFrom(it) }
        // Items are appended to the existing list, so earlier entries stay; each item is reused
        // when already a Question2, otherwise converted.
        sessions.addAll(lesson.getItems().map { it as? Question2 ?: Question2().copyFrom(it) })
    }
}
