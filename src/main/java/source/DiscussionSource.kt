/*
 * Reads return Observables of topic lists, while writes other than saveDiscussion report
 * completion as Observable<Unit>.
 */
package source

import course.model.Topic
import io.reactivex.rxjava3.core.Observable

/**
 * The stored discussion topics and their replies.
 */
interface DiscussionSource {
    fun getAllDiscussions(): Observable<List<Topic>>
    /** A null id gives every stored topic. */
    fun getDiscussions(id: Int?): Observable<List<Topic>>
    /**
     * liked chooses between liking and unliking the reply.
     */
    fun likeReply(id: Int, liked: Boolean): Observable<Unit>
    fun syncDiscussions(items: List<Topic>): Observable<Unit>
    fun saveDiscussion(item: Topic)
}
