/*
 * Stores a multisession group in Realm: a Grade counter plus a list of sessions, both exposed
 * through the Requirements interface.
 */
package app.data.realm

import app.model3.Counter
import app.model3.Lesson
import app.model3.Requirements
import io.realm.RealmList
import io.realm.RealmObject

open class MultisessionGroup : RealmObject(), Requirements {
    var multisessionRef: Grade? = null
    var sessions: RealmList<MultisessionUnit> = RealmList<MultisessionUnit>()

    override fun getCounter(): Counter? = multisessionRef

    override fun getPrerequisites(): List<Lesson> {
        // The cast always succeeds because MultisessionUnit implements Lesson, and the result is a
        // new list rather than the RealmList itself.
        return sessions.map { it as Lesson }.toList()
    }

    /** Takes the server's ILT sessions (the course store saves them), each as a stored session. */
    fun copyFrom(requirements: Requirements): MultisessionGroup = also {
        multisessionRef = requirements.getCounter()?.let { it as? Grade ?: Grade().copyFrom(it) }
        // A null list counts as empty and null entries are skipped; new sessions are appended
        // after any already present.
        sessions.addAll(requirements.getPrerequisites().orEmpty().filterNotNull().map { it as? MultisessionUnit ?: MultisessionUnit().copyFrom(it) })
    }
}
