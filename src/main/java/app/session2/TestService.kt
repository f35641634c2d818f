/*
 * Declares message and lookup calls as Observables; sendMessage emits a Boolean paired with an
 * Int, the same shape as SessionRepository.applyChange.
 */
package app.session2

import app.audience.TargetSelection
import app.domain.message.OutgoingMessage
import app.domain.message.Message2
import app.domain.message.MessageFolder
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable

interface TestService {

     fun isCompleted(p: Int): Observable<Boolean>

    fun fetchSchool(term: String): Observable<TargetSelection>

    fun sendMessage(p1: OutgoingMessage): Observable<Pair<Boolean, Int>>

     fun getCount(): Observable<Int>

    /**
     * The wrapped Message2 type is nullable inside the OptionalResult.
     */
    fun fetchMessages(p1: Int, p2: Boolean): Observable<OptionalResult<Message2?>>

    fun loadSections( p1: MessageFolder, p2: Boolean): Observable<List<Message2>>

    fun markMessageRead(p1: Int): Observable<Boolean>
}
