package app.data.realm

import app.model3.Rule
import io.realm.RealmObject

/**
 * Realm-backed delayed availability rule of a unit.
 */
open class Score : RealmObject(), Rule {
    private var required: Boolean? = null
    private var count: Int? = null

    override fun isRequired(): Boolean? = required
    override fun getCount(): Int? = count
}
