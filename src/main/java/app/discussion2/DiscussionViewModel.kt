package app.discussion2

import app.thread.item.PostAction
import app.thread.item.ThreadItem
import util.Optional

/**
 * keeps only the [Optional]s that hold a value
 */
object LikeStateFilter : Function1<Optional<PostAction>, Boolean> by {
  /**
   * Drops empty Optionals so only present actions reach the delete loader.
   */
  it.value != null
}

/**
 * gets the actual [PostAction] out of its [Optional]
 */
object LikeStateMapper : Function1<Optional<PostAction>, PostAction> by {
  /**
   * Safe to unwrap only because it runs after LikeStateFilter, which removes empty values.
   */
  it.value!!
}

/**
 * updates the toolbar's title from the first item of the list,
 * or clears it when the list is empty
 */
class TitleUpdater(private val fragment: DiscussionSingleFragment)
  : Function1<List<ThreadItem>, Unit> by { discussions ->
  fragment.toolbar.setTitle(discussions.firstOrNull()?.topic?.title ?: "")
}
