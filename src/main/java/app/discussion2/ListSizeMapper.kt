/*
 * Maps a list of topic items to its size, zero when the list is empty.
 */
package app.discussion2

import app.thread.item.TopicListItem

object ListSizeMapper : (List<TopicListItem>) -> Int {

    override fun invoke(list: List<TopicListItem>): Int = list.size

}
