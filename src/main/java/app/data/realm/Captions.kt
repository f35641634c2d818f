/*
 * A Realm model for grading rules: a nullable enabled flag and a list of text items that are
 * handed out as criteria.
 */
package app.data.realm

import app.model3.Criterion
import app.model3.Grading
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm-backed grading rules: whether they apply, and their criteria.
 */
open class Captions : RealmObject(), Grading {
    var enabled: Boolean? = null
    var entries: RealmList<TextItem> = RealmList()

    override val isEnabled: Boolean?
        get() = enabled

    /**
     * Each entry is cast to Criterion, so every stored TextItem must be one; the result is a new
     * list, not the live Realm list.
     */
    override fun getCriteria(): List<Criterion> = entries.map { it as Criterion }.toList()

    /** Takes other grading rules (a unit's captions as the server sends them). */
    fun copyFrom(grading: Grading): Captions = also {
        enabled = grading.isEnabled
        // Entries are appended, not replaced, so copying into an object that already has entries
        // keeps them. Criteria that are already TextItem are reused, and others are copied into
        // new ones.
        entries.addAll(grading.getCriteria().map { it as? TextItem ?: TextItem().copyFrom(it) })
    }
}
