/*
 * Declares session data calls, all returning Observables; updateStatus, markCompleted, removeItem,
 * saveDraft, updateItem and assignItem emit a Boolean, while the loads emit Topic lists, a
 * TargetSelection, an Item or an OptionalResult.
 */
package app.session2

import app.audience.TargetSelection
import content2.Item
import util.nullable.OptionalResult
import course.model.ContentItem
import course.model.Span
import course.model.Topic
import io.reactivex.rxjava3.core.Observable

interface SessionRepository {

    fun loadEnrollments(p1: Boolean): Observable<List<Topic>>

    fun loadProfile(p1: String): Observable<TargetSelection>
    fun updateStatus(p1: Int, p2: Boolean): Observable<Boolean>
    fun markCompleted(p1: Int): Observable<Boolean>
    fun removeItem(p1: Int): Observable<Boolean>
    fun loadSettings(p1: Boolean): Observable<Item>
    fun saveDraft(p1: Span): Observable<Boolean>
    /**
     * The result pairs a Boolean with an Int, both delivered in one Observable.
     */
    fun applyChange(p1: ContentItem): Observable<Pair<Boolean, Int>>

    fun updateItem(p1: Int, p2: ContentItem): Observable<Boolean>
    /**
     * The wrapped Topic type is itself nullable, so a null Topic must be handled even when an
     * OptionalResult arrives.
     */
    fun loadItems(p1: Int, p2: Boolean): Observable<OptionalResult<Topic?>>
    fun assignItem(p1: Int, p2: Span): Observable<Boolean>
}
