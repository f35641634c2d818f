/*
 * Shows a paged list in a RecyclerView, driven by Event values pushed into stateRelay. Each event
 * first passes a filter against the current State, then updates state in doOnNext, and only then
 * edits the items list and notifies the RecyclerView in subscribe. A page of models is appended as
 * content rows, with separator rows wherever the DataSource asks for one, while loader and
 * try-again rows are added and removed at the end of the list. Page requests go out through
 * loadMoreRelay, either from loadMore or from the check that follows each append. The subscription
 * is added to the given CompositeDisposable.
 */
package infinite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxjava3.kotlin.addTo
import androidx.recyclerview.widget.RecyclerView
import threading.UiThread
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.ui.binding.ProgressFrameBinding
import app.util2.EventLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * scrollToEnd runs after a try-again row is added; canLoadMore is checked after each non-empty
 * append, and a false result makes the adapter request the next page itself.
 */
class InfiniteAdapter<Model : Any> constructor(
    private val dataSource: DataSource<Model>,
    private val disposable: CompositeDisposable,
    private val scrollToEnd: () -> Unit,
    private val canLoadMore: () -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * Only LAST_BOTTOM_LOAD_EMPTY lets loadMore(false) or the post-append check request a page; it
     * follows a Reload or a non-empty page, while NORMAL follows an empty page.
     */
    enum class State {
        LAST_BOTTOM_LOAD_EMPTY,
        LOADING,
        STILL_PROCESSING,
        LAST_LOAD_FAILED,
        NORMAL
    }

    val logger: EventLogger by inject()
    /**
     * Replaced by a new list on each non-empty page and edited in place otherwise; every change is
     * followed by a notify call.
     */
    var items = mutableListOf<Item<Model>>()
        private set
    /**
     * Emits true for each page request, whether it comes from loadMore or from the check after an
     * append.
     */
    val loadMoreRelay = PublishSubject.create<Boolean>()
    /**
     * Input for all list changes; only events that pass the filter in init are applied.
     */
    val stateRelay = PublishSubject.create<Event>()
    /**
     * Read by the filter and by loadMore; written in doOnNext and in the post-append check.
     */
    var state = State.LAST_BOTTOM_LOAD_EMPTY

    sealed class Event {
        object ShowLoader : Event()
        object ShowTryAgain : Event()
        object RemoveTryAgain : Event()
        object Idle : Event()

        /**
         * Reload and UpdateBottom carry a page of models, and subscribe handles both through this
         * type.
         */
        abstract class ItemsEvent<out Model : Any>(open val users: List<Model>) : Event()

        data class Reload<out Model : Any>(override val users: List<Model>) : ItemsEvent<Model>(users)
        data class UpdateBottom<out Model : Any>(override val users: List<Model>) : ItemsEvent<Model>(users)
    }

    init {
        (Disposable::addTo)(
            stateRelay
                .startWithItem(Event.ShowTryAgain)
                .filter {
                    // Drops events that would repeat the current state: ShowLoader while
                    // STILL_PROCESSING, ShowTryAgain after a failure, and UpdateBottom once an
                    // empty page has set NORMAL; Idle is dropped and Reload always passes.
                    when (it) {
                        Event.ShowLoader -> state != State.STILL_PROCESSING
                        Event.ShowTryAgain -> state != State.LAST_LOAD_FAILED
                        Event.RemoveTryAgain -> true
                        is Event.UpdateBottom<*> -> state != State.NORMAL
                        else -> it is Event.Reload<*>
                    }
                }
                .doOnNext {
                    // State changes here, before subscribe edits the rows, so the post-append
                    // check and any binding triggered by the notify calls see the new state.
                    state = when (it) {
                        is Event.Reload<*> -> State.LAST_BOTTOM_LOAD_EMPTY
                        is Event.UpdateBottom<*> -> if (it.users.isEmpty()) State.NORMAL else State.LAST_BOTTOM_LOAD_EMPTY
                        Event.ShowLoader -> State.STILL_PROCESSING
                        Event.RemoveTryAgain -> state
                        Event.ShowTryAgain -> {
                            // A failure while the loader is shown removes the loader row first, so
                            // the try-again row added in subscribe takes its place at the end.
                            if (state == State.STILL_PROCESSING) {
                                removeLoader()
                            }
                            State.LAST_LOAD_FAILED
                        }
                        else -> State.LAST_LOAD_FAILED
                    }
                }
                .subscribe { event ->
                    when (event) {
                        is Event.ItemsEvent<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            val users = (event.users as List<Model>)
                            // A reload (a first page or a new search) replaces the rows shown.
                            if (event is Event.Reload<*>) {
                                items.clear()
                                notifyDataSetChanged()
                            }
                            when {
                                // An empty page only removes the loader; onEmptyList fires only
                                // when no rows remain, for example after a Reload with no models.
                                users.isEmpty() -> {
                                    removeLoader()
                                    if (items.isEmpty()) dataSource.onEmptyList()
                                }
                                else -> {
                                    logger.debug("InfiniteAdapter -> Adding items to bottom", null)
                                    // Trailing try-again and loader rows go first, so the new rows
                                    // follow the last model row.
                                    removeTryAgain()
                                    removeLoader()
                                    // Taken after the trailing rows are removed; those removals
                                    // are not counted in the range notified below.
                                    val insertStart = items.size
                                    // Previous model for the first new one; it is null on an empty
                                    // list, so shouldShowSeparator receives null for the very
                                    // first row.
                                    val lastModel: Model? = if (items.isEmpty()) null else items[lastIndex].model
                                    val bottomItems = mutableListOf<Item<Model>>().apply {
                                        addAll(items)
                                        // Example: the rows end with content(A), users are [B, C],
                                        // and only B needs a separator; the appended rows are
                                        // separator(B), content(B), content(C).
                                        for (user in users.withIndex()) {
                                            val currentUser = user.value
                                            val previousUser = if (user.index == 0) lastModel else users[user.index - 1]
                                            if (dataSource.shouldShowSeparator(previousUser, currentUser)) {
                                                add(
                                                    Item(
                                                        currentUser,
                                                        ViewType.ITEM_SEPARATOR
                                                    )
                                                )
                                            }
                                            add(Item(currentUser, ViewType.ITEM_CONTENT))
                                        }
                                    }
                                    items = bottomItems
                                    // Rebinds the former last row, because its margin and
                                    // isLastItem depend on the row that follows it.
                                    notifyItemChanged(insertStart - 1)
                                    // Example: 3 rows before and 6 after gives 3 inserted rows
                                    // starting at position 3.
                                    notifyItemRangeInserted(insertStart, items.size - insertStart)
                                    // Deferred through UiThread.post; if canLoadMore is false, a
                                    // page is requested at once, and LOADING then stops
                                    // loadMore(false) from requesting it a second time.
                                    UiThread.post {
                                        if (!canLoadMore()) {
                                            try {
                                                if (state == State.LAST_BOTTOM_LOAD_EMPTY) {
                                                    state = State.LOADING
                                                    loadMoreRelay.onNext(true)
                                                }
                                            } catch (e: Throwable) {
                                                // ignored
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Event.ShowLoader -> addLoader()
                        Event.RemoveTryAgain -> removeTryAgain()
                        Event.Idle -> {}
                        // Appends a try-again row after the last row and scrolls to it; doOnNext
                        // has already removed any loader that was shown.
                        Event.ShowTryAgain -> {
                            items.add(Item(null, ViewType.TRY_AGAIN))
                            notifyItemInserted(lastIndex)
                            scrollToEnd()
                            logger.debug("InfiniteAdapter -> TryAgain added", null)
                        }
                    }
                },
            disposable
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Positions past the list map to TRY_AGAIN; the ordinal serves as the view type int and is
     * mapped back in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val type = items.getOrNull(position)?.type ?: ViewType.TRY_AGAIN
        return type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // values()[viewType] reverses the ordinal from getItemViewType; a number outside the enum
        // would throw.
        return when (ViewType.values()[viewType]) {
            // Loader rows use this adapter's own holder, which onBindViewHolder casts back.
            ViewType.LOADER -> LoaderViewHolder(ProgressFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewType.TRY_AGAIN -> dataSource.createLoaderViewHolder(parent, viewType)
            ViewType.ITEM_SEPARATOR -> dataSource.createItemViewHolder(parent, viewType)
            ViewType.ITEM_CONTENT -> dataSource.createRetryViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {
            ViewType.LOADER -> {
                (holder as LoaderViewHolder).binding.progressBar.visibility = View.VISIBLE
            }
            ViewType.TRY_AGAIN -> {
                dataSource.bindLoader(holder)
                // Tapping the try-again row calls loadMore(true), which requests a page whatever
                // the state.
                holder.itemView.setOnClickListener { loadMore(true) }
            }
            ViewType.ITEM_SEPARATOR -> {
                dataSource.bindItem(holder, items[position].model)
            }
            ViewType.ITEM_CONTENT -> {
                // A content row gets a margin when no row or a non-content row follows it: with
                // the rows content, content, separator, only the second one gets a margin.
                val nextItemType = if (position == lastIndex) null else items[position + 1].type
                val shouldAddMargin = position == lastIndex || nextItemType == ViewType.ITEM_SEPARATOR || nextItemType == ViewType.LOADER || nextItemType == ViewType.TRY_AGAIN
                // True only for the final row once an empty page has set NORMAL.
                val isLastItem = position == lastIndex && state == State.NORMAL
                // Rows without a model are not bound; a click reports the model through
                // onItemChanged.
                items[position].model?.also { item ->
                    dataSource.bindItemContent(holder, item, shouldAddMargin, isLastItem)
                    holder.itemView.setOnClickListener { dataSource.onItemChanged(item) }
                }
            }
        }
    }

    /**
     * -1 for an empty list; the remove methods check for this before indexing.
     */
    private val lastIndex get() = items.size - 1

    /**
     * endOfListReached skips the state check; otherwise only LAST_BOTTOM_LOAD_EMPTY lets a load start.
     */
    fun loadMore(endOfListReached: Boolean) {
        if (endOfListReached) {
            loadMoreRelay.onNext(true)
        } else when (state) {
            // Rejected requests are only logged and leave state unchanged.
            State.LOADING, State.STILL_PROCESSING -> logger.debug("InfiniteAdapter -> Load more items (bottom) rejected, still loading!", null)
            State.LAST_LOAD_FAILED -> logger.debug("InfiniteAdapter -> Load more items (bottom) rejected, lastLoadFailed!", null)
            State.LAST_BOTTOM_LOAD_EMPTY -> loadMoreRelay.onNext(true)
            State.NORMAL -> logger.debug("InfiniteAdapter -> Load more items (bottom) rejected, lastBottomLoadWasEmpty!", null)
        }
    }

    /**
     * Appends a LOADER row; removeLoader takes it off only while it is still the last row.
     */
    private fun addLoader() {
        items.add(Item(null, ViewType.LOADER))
        // The index passed is the new last row.
        notifyItemInserted(lastIndex)
        logger.debug("InfiniteAdapter -> Loader added", null)
    }

    /**
     * Removes the last row only if it is a loader, so a loader with rows after it stays in place.
     */
    fun removeLoader() {
        if (lastIndex < 0) return
        if (items[lastIndex].type == ViewType.LOADER) {
            items.removeAt(lastIndex)
            logger.debug("InfiniteAdapter -> Loader removed", null)
            // Index of the removed row: with 5 rows, index 4 is removed, lastIndex becomes 3, and
            // 4 is notified.
            notifyItemRemoved(lastIndex + 1)
        }
    }

    /**
     * Same last-row rule as removeLoader, applied to the try-again row.
     */
    fun removeTryAgain() {
        if (lastIndex < 0) return
        if (items[lastIndex].type == ViewType.TRY_AGAIN) {
            items.removeAt(lastIndex)
            logger.debug("InfiniteAdapter -> TryAgain removed", null)
            notifyItemRemoved(lastIndex + 1)
        }
    }
}
