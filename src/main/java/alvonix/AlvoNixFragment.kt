/*
 * Shows a searchable, paged list of domain users with sticky letter headers, pull-to-refresh and
 * empty or error views, all wired as Rx streams inside onViewCreated. Search terms from the search
 * bar, a swipe refresh and a one-time first-load trigger merge into one refresh stream that loads
 * the first page. The adapter's load-more signal, joined with the last user id and the current
 * term, loads further pages. Both paths push InfiniteAdapter events into the adapter's state
 * relay. onViewCreated must run before onPause, because it sets the lateinit scroller that onPause
 * reads.
 */
package alvonix

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.admin.statistics.BaseAdminFragment
import app.audio.recorder.EmptyOrErrorView
import app.media.SwipeRefreshController
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentDomainUsersBinding
import com.ixnolor.android.core.application.util.view.SearchBar
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import infinite.DataSource
import infinite.InfiniteAdapter
import infinite.InfiniteScroll
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.ReplaySubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.rx.CounterState as ActivityIndicator
import app.rx.ErrorObservable as ErrorTracker
import app.rx.ObservableStream
import app.rx.toSharedLazy as toStream
import app.rx.startWithElement as toStreamOrReturn
import ui.stickyheader.StickyHeaderDecoration
import users.DomainUser
import io.reactivex.rxjava3.kotlin.addTo as disposeBy
import util.nullable.OptionalResult

class AlvoNixFragment : BaseAdminFragment(R.layout.fragment_domain_users) {

    /**
     * Both getters read through the view binding on each call, so they are only usable while the
     * fragment's view exists.
     */
    private val searchBar: SearchBar get() = binding.searchBar
    private val usersRecyclerView: RecyclerView get() = binding.usersRecyclerView
    lateinit var dataSource: DataSource<DomainUser>
    lateinit var infiniteScroller: InfiniteScroll<DomainUser>
    lateinit var viewsHandler: SwipeRefreshController
    /**
     * Read by DomainUserAdapterDelegate: while false, changed items are not pushed into
     * selectDomainUserSubject and row backgrounds are cleared.
     */
    var selectionEnabled: Boolean = false
    private val viewModel: AlvoNixViewModel by viewModel()
    private val binding by FragmentViewBindingDelegate(this, FragmentDomainUsersBinding::bind)

    /**
     * Fed by the adapter delegate's onItemChanged and passed into Input as domainUserSelected,
     * where UserNavigator handles each user.
     */
    val selectDomainUserSubject: PublishSubject<DomainUser> = PublishSubject.create()
    /**
     * A ReplaySubject, so the cursor stream gets every id already emitted even if it subscribes
     * late.
     */
    private val lastUserId: ReplaySubject<Int> = ReplaySubject.create()

    /**
     * Resets the adapter to LAST_BOTTOM_LOAD_EMPTY and drops the loader and retry rows when the
     * fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        with(infiniteScroller.adapter) {
            state = InfiniteAdapter.State.LAST_BOTTOM_LOAD_EMPTY
            removeLoader()
            removeTryAgain()
            logger.debug("InfiniteAdapter -> CLEAR", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate keeps a reference to this fragment to read selectionEnabled and to emit
        // selections.
        dataSource = DomainUserAdapterDelegate(this)
        infiniteScroller =
            InfiniteScroll(
                usersRecyclerView,
                dataSource,
                50,
                disposables
            )

        val adapter = infiniteScroller.adapter
        val stickyHeaderDecoration = StickyHeaderDecoration(adapter, usersRecyclerView)

        // If adding the sticky header decoration throws, the error is ignored and setup continues
        // without it.
        try {
            usersRecyclerView.addItemDecoration(stickyHeaderDecoration)
        } catch (initException: Throwable) {
        }

        val emptyView = EmptyOrErrorView.create(
            binding.emptyOrErrorViewContainer,
            R.drawable.ic_info_no_content,
            labelText = getString(R.string.no_users_found)
        )
        val errorView = EmptyOrErrorView.create(
            binding.emptyOrErrorViewContainer,
            R.drawable.ic_error_general,
            labelText = getString(R.string.domain_users_network_error)
        )

        viewsHandler = SwipeRefreshController(
            emptyView,
            errorView,
            binding.swipeRefreshLayout,
            getString(R.string.tap_to_retry),
            disposables
        )

        binding.toolbar.leftButton.setOnClickListener { requireActivity().onBackPressed() }

        // Emits a single Unit the first time it is subscribed to
        var isFirstLoad = true
        // isFirstLoad is one captured local shared by every subscription, so once a Unit has
        // passed the filter, later subscriptions get nothing from the source.
        val permissionTrigger = Observable.just(Unit)
            .filter { isFirstLoad }
            .doOnNext { isFirstLoad = false }
            .toStreamOrReturn(Unit)

        val swipeRefresh = viewsHandler.refreshState.doOnNext(OnSwipeRefresh(this))
        // Starting with "" gives the combined streams a search term before the user types
        // anything.
        val searchTerm = searchBar.refreshTrigger.startWithItem("")
        val refreshTrigger = ObservableStream.mergeOptional(
            swipeRefresh.combineWith(searchTerm, RefreshPairMapper),
            permissionTrigger.combineWith(searchTerm, LoadPairMapper),
            searchBar.refreshTrigger,
            null
        )

        // updateTableView is the adapter's stateRelay, so any event pushed into
        // input.updateTableView goes straight to the list adapter.
        val input = AlvoNixViewModel.Input(
            refreshTrigger,
            lastUserId,
            infiniteScroller.adapter.loadMoreRelay.toStreamOrReturn(false),
            infiniteScroller.adapter.stateRelay,
            permissionTrigger,
            selectDomainUserSubject.toStream()
        )

        val model = viewModel
        // Full loads and permission checks count on activityIndicator, next-page loads on
        // pagingIndicator, and only first-page fetches report to errorTracker.
        val activityIndicator = ActivityIndicator()
        val pagingIndicator = ActivityIndicator()
        val errorTracker = ErrorTracker()
        // Shared by both fetch mappers to forward adapter events produced while loading.
        val usersRequest = { event: InfiniteAdapter.Event -> input.updateTableView.onNext(event) }
        val fetchUsers = SearchTermMapper(model, activityIndicator, errorTracker, usersRequest)
        val fetchMoreUsers = SearchPairMapper(model, pagingIndicator, usersRequest)

        val users = input.refreshTrigger.switchMap(fetchUsers).doOnNext(FirstPageLoaded(input))
        // Pairs the replayed last user id with the refresh term, so a next-page request carries
        // both the cursor and the current query.
        val cursor = ObservableStream.zipTwo(
            input.lastUserId.toStream(),
            input.refreshTrigger,
            LastUserIdWithQuery
        )
        val tableUpdates = input.requestRowsTrigger
            .combineWith(cursor, RequestWithCursor)
            .switchMap(fetchMoreUsers)
            .asObservable()
            .toStreamOrReturn(InfiniteAdapter.Event.Idle)
            .doOnNext(NextPageLoaded(input))
        val usersCount = users.map(UsersCount)
        // Shows the bottom loader when a next page starts loading outside of a full refresh
        val showLoader = ObservableStream.zipTwo(
            activityIndicator.toStreamOrReturn(false),
            pagingIndicator.toStreamOrReturn(false),
            RisingEdgeFilter
        )
            .filter(BooleanUnboxer)
            .map(BooleanConsumer)
            .doOnNext(UpdateTableViewAction(input))
        // Uses activityIndicator, so a running permission check also shows as loading in the
        // search bar and swipe refresh.
        val permissionChecks = input.permissionTrigger.switchMap(CheckPermission(model, activityIndicator))
        val domainUserSelected = input.domainUserSelected.map(UserNavigator(model))
        val loading = activityIndicator.toStreamOrReturn(false)
        val errors = errorTracker.errorStream().map { OptionalResult<Throwable?>(it.value) }

        users
            .subscribeOnNext(ShowUsers(this))
            .disposeBy(disposables)
        tableUpdates
            .subscribeOnNext(ErrorLogger)
            .disposeBy(disposables)
        // showLoader and domainUserSelected do their work in doOnNext or map, so these
        // subscriptions exist only to run those chains.
        showLoader.subscribe().disposeBy(disposables)
        permissionChecks
            .subscribeOnNext(ErrorHandler(this@AlvoNixFragment))
            .disposeBy(disposables)
        domainUserSelected.subscribe().disposeBy(disposables)

        searchBar.bindLoading(loading, disposables)

        // Every search bar trigger maps to the same DefaultRefreshParams(true, false).
        viewsHandler.bindRefreshState(
            searchBar.refreshTrigger.map { SwipeRefreshController.DefaultRefreshParams(true, false) },
            usersCount.startWithItem(0),
            loading,
            errors
        )
    }
}
