package remote

import app.audience.TargetSelection
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import app.domain.message.Message2
import app.domain.message.MessageFolder
import reactive.ListAdapter
import util.nullable.OptionalResult
import stream.Flow2

/**
 * Messaging endpoints covering single messages, lists, recipients, read state and the cache.
 */
interface MessageApi {
    fun deleteMessage(id: Int): Flow2<Boolean>
    fun fetchMessage(id: String): Flow2<TargetSelection>
    /**
     * Returns a pair of a Boolean flag and an integer, like posting a topic.
     */
    fun sendMessage(message: MessageToSendJson): Flow2<Pair<Boolean, Int>>
    fun fetchMessages(filter: Int, force: Boolean): Flow2<OptionalResult<Message2>>
    fun searchRecipients(params: MessageFolder, searchText: Boolean): Flow2<List<Message2>>
    fun markMessageRead(recordId: Int): Flow2<Boolean>
    fun clearCache(): Flow2<Unit>
    /**
     * Returns an observable adapter rather than a one-shot flow.
     */
    fun unreadCount(): ListAdapter<Int>
}
