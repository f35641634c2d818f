/*
 * Stores per-unit counters in Realm keyed by unitId; as Limits, min reads courseId, max unitId and
 * size limit elapsed.
 */
package app.data.realm

import app.model3.Limits
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ProgressCounters : RealmObject(), Limits {
    @PrimaryKey
    var unitId: Int = 0
    var courseId: Int = 0
    var completed: Int = 0
    var total: Int = 0
    var elapsed: Long = 0

    override fun getMin(): Int = courseId
    override fun getMax(): Int = unitId
    override fun getSizeLimit(): Long = elapsed
}
