/*
 * Declares the messaging calls made against the remote side: fetching, sending, deleting and
 * marking messages, plus clearing the cache. Each returns an Observable except unreadCount.
 */
package remote

import app.audience.TargetSelection
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import app.domain.message.Message2
import app.domain.message.MessageFolder
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface MessageApi {
    fun deleteMessage(id: Int): Observable<Boolean>
    fun fetchMessage(id: String): Observable<TargetSelection>
    fun sendMessage(message: MessageToSendJson): Observable<Pair<Boolean, Int>>
    fun fetchMessages(filter: Int, force: Boolean): Observable<OptionalResult<Message2?>>
    fun searchRecipients(params: MessageFolder, searchText: Boolean): Observable<List<Message2>>
    fun markMessageRead(recordId: Int): Observable<Boolean>
    fun clearCache(): Observable<Unit>
    /**
     * A BehaviorSubject hands each new subscriber the latest count at once, and holders can push
     * new values into it.
     */
    fun unreadCount(): BehaviorSubject<Int>
}
