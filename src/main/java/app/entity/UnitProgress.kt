/*
 * Realm-stored progress exposed as ProgressRange: maxValue reads position, minValue reads total
 * and isInclusive reads completed.
 */
package app.entity

import app.progress.ProgressRange
import io.realm.RealmObject

open class UnitProgress(
    var position: Int? = null,
    var total: Int? = null,
    var completed: Boolean? = null,
) : RealmObject(), ProgressRange {
    override val maxValue: Int? get() = position
    override val isInclusive: Boolean? get() = completed
    override val minValue: Int? get() = total
}
