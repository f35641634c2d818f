/*
 * Wires a RecyclerView to an InfiniteAdapter by installing a vertical LinearLayoutManager and the
 * adapter, then asks for more rows when a downward scroll comes within threshold rows of the end.
 * It also gives the adapter its scroll-to-end action and the visibility check it runs after each
 * append.
 */
package infinite

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableBag

class InfiniteScroll<Model : Any>(private val recyclerView: RecyclerView, dataSource: DataSource<Model>, private val threshold: Int, disposable: DisposableBag) {
    /**
     * Last visible position recorded by hasMore; -1 before its first call.
     */
    private var lastItemCount = -1
    val adapter: InfiniteAdapter<Model> by lazy {
        InfiniteAdapter<Model>(dataSource, disposable, scrollToEnd = { recyclerView.scrollToEnd() }, canLoadMore = { recyclerView.hasMore() })
    }

    init {
        with(recyclerView) {
            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager
            this.adapter = this@InfiniteScroll.adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val totalItemCount = layoutManager.itemCount - 1
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    // Example: 20 rows (last index 19) and threshold 5; lastVisible 15 gives 19 <
                    // 20 and loads, while 14 does not.
                    if (totalItemCount < lastVisible + threshold && dy > 0) {
                        post { this@InfiniteScroll.adapter.loadMore(false) }
                    }
                }
            })
        }
    }

    private fun RecyclerView.scrollToEnd() {
        (layoutManager as? LinearLayoutManager)?.let {
            val totalItemCount = it.itemCount - 1
            val lastVisiblePosition = it.findLastCompletelyVisibleItemPosition()
            // Skips the scroll only when an animation is running and the last row is already fully
            // visible.
            if (!isAnimating || lastVisiblePosition != totalItemCount) {
                scrollToPosition(totalItemCount)
            }
        }
    }

    private fun RecyclerView.hasMore(): Boolean {
        return (layoutManager as? LinearLayoutManager)?.let { manager ->
            val lastVisible = manager.findLastVisibleItemPosition()
            // An unchanged last visible position counts as more; otherwise there is more only if
            // the last row is not visible, so 10 rows with row 9 visible gives false.
            val hasMore = when (lastItemCount) {
                lastVisible -> true
                else -> lastVisible < manager.itemCount - 1
            }
            lastItemCount = lastVisible
            hasMore
        } ?: false
    }
}
