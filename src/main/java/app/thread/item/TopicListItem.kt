/*
 * Pairs a ThreadItem with its row id, view type, section and index.
 */
package app.thread.item

class TopicListItem(var itemId: Int, var viewModel:ThreadItem, var type: Int, val section: Int, val index: Int) {
    var onBound:((TopicListItem) -> Unit)? = null
}
