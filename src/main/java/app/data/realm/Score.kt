/*
 * Stores a unit's delayed-availability rule as two nullable Realm fields. copyFrom copies both
 * values as they are, nulls included, and returns this record for chaining.
 */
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

    /** Takes another unit's delayed-availability rule (the server's, as the course store saves it). */
    fun copyFrom(rule: Rule): Score = also {
        required = rule.isRequired()
        count = rule.getCount()
    }
}
