package app.completion

import app.discussion2.PostPayload
import message.TextSource
import util.nullable.OptionalResult

/**
 * Maps a [TextSource] message body to an [OptionalResult] holding a [PostPayload], which is empty
 * while no discussion or reply is loaded
 */
internal class ReplyMapper(private val owner: CommentViewModel) : (TextSource) -> OptionalResult<PostPayload?> {
    override fun invoke(messageBody: TextSource): OptionalResult<PostPayload?> {
        val value = with(owner.state) {
            // Either a missing discussion or a missing reply yields an empty result instead of a
            // payload.
            val local = discussion ?: return@with null
            val reply = reply ?: return@with null
            // A published reply maps to thread id 0 rather than its own thread id; an unpublished
            // reply keeps its thread id.
            val threadId: Int? = if (reply.isPublished) 0 else reply.threadId
            PostPayload(local.id, threadId, messageBody)
        }
        return OptionalResult(value)
    }
}
