package app.data.realm

import io.realm.RealmObject
import app.model3.Identified

/**
 * Minimal identified record whose id stays null until one is stored.
 */
open class Badge : RealmObject(), Identified {
    private var badgeId: Int? = null
    private var label: String? = null

    override fun getId(): Int? {
        return badgeId
    }

    override fun getName(): String? {
        return label
    }

    /** Takes another record's id and name (the server's, as the course store saves a course). */
    fun copyFrom(record: Identified): Badge = also {
        badgeId = record.getId()
        label = record.getName()
    }
}
