/*
 * Stores one compatibility note in Realm; Named's getName returns the note text, or null when
 * unset.
 */
package app.data.realm

import app.model3.Named
import io.realm.RealmObject

/**
 * Realm-backed compatibility note of a unit; the name is its text.
 */
open class UnitCompatibilityDb : RealmObject(), Named {
    var text: String? = null

    override fun getName(): String? = text
}
