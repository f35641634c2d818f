/*
 * Small functions that the domain users screen combines into its paging streams. The trigger
 * mappers keep only the search term, and the cursor pairs the last loaded user id with that term.
 * The page handlers advance the cursor. The rest show an empty list, clear a retry row, log a
 * failed page or switch selection.
 */
package alvonix

import android.util.Log
import domain.DomainUser
import infinite.InfiniteAdapter

/**
 * The domain users screen's paging steps: the swipe and first-load triggers carry the search term on,
 * each loaded page moves the cursor (the last user id) on, and a permitted user may open the rows.
 */
object RefreshPairMapper : (Unit, String) -> String {
    /**
     * The trigger's Unit is dropped; only the term goes on.
     */
    override fun invoke(unit: Unit, term: String) = term
}

object LoadPairMapper : (Unit, String) -> String {
    override fun invoke(unit: Unit, term: String) = term
}

object LastUserIdWithQuery : (Int, String) -> Pair<Int?, String> {
    /**
     * E.g. last id 42 and term "ann" give (42, "ann"), the cursor for the next page.
     */
    override fun invoke(lastUserId: Int, term: String): Pair<Int?, String> = lastUserId to term
}

object RequestWithCursor : (Boolean, Pair<Int?, String>) -> Pair<Int?, String> {
    /**
     * The request flag is dropped; the cursor goes on unchanged.
     */
    override fun invoke(request: Boolean, cursor: Pair<Int?, String>) = cursor
}

/** Moves the cursor to the last user of the first page. */
class FirstPageLoaded(private val input: AlvoNixViewModel.Input) : (InfiniteAdapter.Event.Reload<Any>) -> Unit {
    /**
     * A page whose last item is not a DomainUser, or an empty page, leaves the cursor where it
     * was.
     */
    override fun invoke(page: InfiniteAdapter.Event.Reload<Any>) {
        (page.users.lastOrNull() as? DomainUser)?.let { input.lastUserId.onNext(it.getId()) }
    }
}

/** Moves the cursor to the last user of each further page. */
class NextPageLoaded(private val input: AlvoNixViewModel.Input) : (InfiniteAdapter.Event) -> Unit {
    /**
     * Only UpdateBottom events can move the cursor; any other event is ignored.
     */
    override fun invoke(event: InfiniteAdapter.Event) {
        ((event as? InfiniteAdapter.Event.UpdateBottom<*>)?.users?.lastOrNull() as? DomainUser)
            ?.let { input.lastUserId.onNext(it.getId()) }
    }
}

object UsersCount : (InfiniteAdapter.Event.Reload<Any>) -> Int {
    override fun invoke(page: InfiniteAdapter.Event.Reload<Any>) = page.users.size
}

/** An empty first page is handed to the list's data source. */
class ShowUsers(private val fragment: AlvoNixFragment) : (InfiniteAdapter.Event.Reload<Any>) -> Unit {
    override fun invoke(page: InfiniteAdapter.Event.Reload<Any>) {
        // A non-empty page needs nothing here.
        if (page.users.isEmpty()) fragment.dataSource.onEmptyList()
    }
}

/** A swipe drops a try-again row left from a failed page before the list reloads. */
class OnSwipeRefresh(private val fragment: AlvoNixFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.infiniteScroller.adapter.stateRelay.onNext(InfiniteAdapter.Event.RemoveTryAgain)
    }
}

/** A next page that failed comes as Idle: it is logged. */
object ErrorLogger : (InfiniteAdapter.Event) -> Unit {
    override fun invoke(event: InfiniteAdapter.Event) {
        // Any event other than Idle is ignored.
        if (event == InfiniteAdapter.Event.Idle) Log.w("AlvoNixFragment", "next page of domain users failed")
    }
}

/** The permission check's answer turns row selection on or off. */
class ErrorHandler(private val fragment: AlvoNixFragment) : (Boolean) -> Unit {
    override fun invoke(permitted: Boolean) {
        fragment.selectionEnabled = permitted
    }
}
