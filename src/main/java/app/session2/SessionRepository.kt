package app.session2

import app.audience.TargetSelection
import bn.g_2
import content2.Item
import util.nullable.OptionalResult
import topic.ContentItem
import topic.Draft
import topic.Topic
import sl.j_2

interface SessionRepository {

    /**
     * The Boolean flag is passed through unchanged; its meaning lies with the implementation.
     */
    fun loadEnrollments(p1: Boolean): j_2<List<Topic>>

    fun loadProfile(p1: String): j_2<TargetSelection>
    fun updateStatus(p1: Int, p2: Boolean): j_2<Boolean>
    fun markCompleted(p1: Int): j_2<Boolean>
    fun removeItem(p1: Int): j_2<Boolean>
    fun loadSettings(p1: Boolean): j_2<Item>
    fun saveDraft(p1: Draft): j_2<Boolean>
    /**
     * The result pairs a Boolean with an Int, both delivered in one j_2.
     */
    fun applyChange(p1: ContentItem): j_2<g_2<Boolean, Int>>

    fun updateItem(p1: Int, p2: ContentItem): j_2<Boolean>
    /**
     * The result may carry no Topic, so callers must handle the empty case.
     */
    fun loadItems(p1: Int, p2: Boolean): j_2<OptionalResult<Topic>>
    fun assignItem(p1: Int, p2: Draft): j_2<Boolean>
}
