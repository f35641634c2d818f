/*
 * Unwraps an optional value as a topic item; a null value or another type throws.
 */
package app.discussion2

import util.nullable.OptionalResult
import app.thread.item.TopicListItem

object PostExtractor : ((OptionalResult<*>) -> TopicListItem) {

    override fun invoke(it: OptionalResult<*>): TopicListItem = it.value!! as TopicListItem

}
