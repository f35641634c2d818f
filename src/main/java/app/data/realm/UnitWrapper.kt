/*
 * Stored wrapper exposing its Group2 reference as the Wrapper config.
 */
package app.data.realm

import app.model3.Config
import app.model3.Wrapper
import io.realm.RealmObject

open class UnitWrapper : RealmObject(), Wrapper {
    var unitRef: Group2? = null

    override fun getConfig(): Config? = unitRef
}
