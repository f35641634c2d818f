package unit

import content2.Item
import reactive.ListAdapter
import util.nullable.OptionalResult
import app.session2.DomainResult
import stream.Flow2

/**
 * Screen contract for a unit list, with state flags, item observation and submit, save and reload
 * actions.
 */
interface UnitView {
    fun updateFlags(firstFlag: Boolean, secondFlag: Boolean)
    fun isEnabled(): Boolean
    fun observeItems(): ListAdapter<OptionalResult<Item>>
    fun reload()
    /**
     * Submit and save take the same arguments; forceUpdate is passed through unchanged.
     */
    fun submitUnit(unitId: String, courseId: String, forceUpdate: Boolean): Flow2<DomainResult>
    fun saveUnit(unitId: String, courseId: String, forceUpdate: Boolean): Flow2<DomainResult>
    fun loadUnits(force: Boolean): Flow2<DomainResult>
}
