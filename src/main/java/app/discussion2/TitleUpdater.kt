package app.discussion2

import app.thread.item.TopicListItem

/**
 * updates the toolbar's title from the first item of the list,
 * or clears it when the list is empty
 */
class TitleUpdater(private val fragment: DiscussionSingleFragment)
  : Function1<List<TopicListItem>, Unit> by { discussions ->
  fragment.toolbar.title = discussions.firstOrNull()?.viewModel?.title ?: ""
}
