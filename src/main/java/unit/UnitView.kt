/*
 * Declares unit operations: flag updates, an enabled check, reload, and three calls that emit
 * DomainResult. observeItems exposes a BehaviorSubject, so subscribers get the latest item result
 * at once.
 */
package unit

import content2.Item
import util.nullable.OptionalResult
import app.session2.DomainResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface UnitView {
    fun updateFlags(firstFlag: Boolean, secondFlag: Boolean)
    fun isEnabled(): Boolean
    fun observeItems(): BehaviorSubject<OptionalResult<Item>>
    fun reload()
    fun submitUnit(unitId: String, courseId: String, forceUpdate: Boolean): Observable<DomainResult>
    /**
     * Unlike submitUnit, courseId may be null here.
     */
    fun saveUnit(unitId: String, courseId: String?, forceUpdate: Boolean): Observable<DomainResult>
    fun loadUnits(force: Boolean): Observable<DomainResult>
}
