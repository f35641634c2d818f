/*
 * Declares one loader call that takes a start and a count and emits AccessState values.
 */
package unit

import app.model3.AccessState
import io.reactivex.rxjava3.core.Observable

interface ItemLoader {
    fun loadItems(start: Int, count: Int): Observable<AccessState>
}
