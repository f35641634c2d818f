/*
 * Shows a scrollable list of discussions with a sort menu, pull-to-refresh and shared empty and
 * error views. Each refresh source (first display, pull-to-refresh, sort buttons, a newly created
 * discussion to flash, a deleted topic) rewrites the view model's single refresh params object
 * through updateParams and emits it. The sources are merged into one flowable that feeds the view
 * model's onRefresh and loadDiscussions, the one-time permissions load and the refresh indicator.
 * onResume turns the view model's created and deleted flags into subject emissions that join this
 * chain, which onViewCreated sets up and ties to disposables.
 */
package discussion.list

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseFragment
import util.nullable.OptionalResult
import io.reactivex.rxjava3.kotlin.addTo
import ui.base.setPaddingOnLayout
import util.toggleWithOverlay
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentDiscussionListBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import koin.android.AndroidInstanceResolver
import discussions.DiscussionPreviewAdapter
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.seconds
import mediaui.SheetController as FlashViewModel
import mediaui.Dialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import rxview.throttledClicks
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.rx.startWithElement
import time.currentTime
import app.media.SwipeRefreshController as ViewsHandler
import app.audio.recorder.EmptyOrErrorView as InfoView

class DiscussionListFragment : BaseFragment(R.layout.fragment_discussion_list) {

    companion object {

        /**
         * Writes all four fields into viewModel.state.refreshParams and returns that same object,
         * so every stream below emits one shared, mutable instance and later calls overwrite
         * values an earlier emission carried. sort keeps the current sort unless given, and
         * discussionIdToFlash falls back to null, so any refresh without an id clears a pending
         * flash target.
         */
        private fun DiscussionListFragment.updateParams(
            reload: Boolean,
            triggeredByUser: Boolean,
            sort: DiscussionListViewModel.Sort = viewModel.state.refreshParams.sort,
            discussionIdToFlash: Int? = null
        ) = viewModel.state.refreshParams.apply {
            this.reload = reload
            this.triggeredByUser = triggeredByUser
            this.sort = sort
            this.discussionIdToFlash = discussionIdToFlash
        }
    }

    // =============================================================================================
    // REGION Views
    // =============================================================================================
    private lateinit var viewsHandler: ViewsHandler
    /**
     * The binding is resolved from the fragment's current view, so it is only usable between view
     * creation and view destruction.
     */
    private val binding: FragmentDiscussionListBinding by FragmentViewBindingDelegate(this, FragmentDiscussionListBinding::bind)
    // =============================================================================================
    // ENDREGION
    // =============================================================================================

    private val viewModel: DiscussionListViewModel by viewModel()
    private val snackbarViewModel: Dialog.DialogBuilder by inject()
    private val flashViewModel: FlashViewModel by inject()

    /**
     * Created once per fragment instance, so the same adapter and its data are reused when the
     * view is recreated.
     */
    private val adapter: DiscussionPreviewAdapter by lazy { DiscussionPreviewAdapter() }

    /**
     * Last sort seen by the sort handler, compared with the current refresh params to decide
     * whether a sort change needs a scroll to the top.
     */
    private var sortOrder: DiscussionListViewModel.Sort = DiscussionListViewModel.Sort.Recent

    /**
     * A PublishSubject keeps no value, so only ids emitted after onViewCreated has subscribed the
     * chain reach the refresh stream.
     */
    private val flashSentDiscussionSubject = PublishSubject.create<Int>()
    private val deletedDiscussionSubject = PublishSubject.create<Unit>()

    /**
     * An open sort menu is closed and the press consumed; otherwise the base handling runs, and
     * true is returned in both branches.
     */
    override fun handleBackPress(): Boolean {
        if (viewModel.state.expanded) {
            toggleSortMenu()
            return true
        }
        super.handleBackPress()
        return true
    }

    private fun getToolbar() = binding.toolbarTop

    fun scrollToTop() {
        binding.discussionsRecyclerView.smoothScrollToPosition(0)
    }

    fun toggleSortMenu() {
        // The expanded flag lives in view model state, so it outlives the view and is restored by
        // updateSortMenu(false) in onViewCreated.
        viewModel.state.expanded = !viewModel.state.expanded
        updateSortMenu(true)
    }

    private fun updateSortMenu(withAnimation: Boolean) {
        val menuSort = binding.menuSortDiscussions.container
        val overlaySort = binding.overlaySort

        menuSort.toggleWithOverlay(overlaySort, viewModel.state.expanded, withAnimation)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears any visible refresh spinner when the view goes away.
        viewsHandler.hideRefreshing()
    }

    override fun onResume() {
        super.onResume()
        flashViewModel.setExpanded(false)
        // A null or negative id means nothing to announce. For id 42 the snackbar shows, 42 is
        // emitted for a flashed reload, the list scrolls, and the id is reset to -1 so the next
        // resume does not repeat it.
        viewModel.state.discussionCreatedId?.let { discussionId ->
            if (discussionId >= 0) {
                snackbarViewModel.create(title = getString(R.string.discussion_topic_created),
                    titleRes = R.drawable.ic_check_green_bg)

                flashSentDiscussionSubject.onNext(discussionId)
                scrollToTop()
                viewModel.state.discussionCreatedId = -1
            }
        }

        // The flag is cleared after emitting, so a deleted-topic reload and snackbar happen once
        // per deletion.
        if (viewModel.state.topicDeleted) {
            snackbarViewModel.create(title = getString(R.string.topic_deleted),
                titleRes = R.drawable.ic_check_green_bg)
            deletedDiscussionSubject.onNext(Unit)
            viewModel.state.topicDeleted = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.menuSortDiscussions.container.apply {
            // The menu starts hidden and updateSortMenu(false) below then shows it without
            // animation if the stored state says it was open.
            isGone = true
        }

        val factory = InfoView

        val noDataView = factory.create(
            container = binding.root,
            imageResId = R.drawable.ic_info_no_results,
            labelText = getString(R.string.discussion_list_no_topics),
        )

        val errorView = factory.create(
            container = binding.root,
            imageResId = R.drawable.ic_error_general,
            labelText = getString(R.string.discussion_list_network_error),
        )

        viewsHandler = ViewsHandler(
            primaryView = noDataView,
            errorView = errorView,
            refreshLayout = binding.swipeRefreshLayout,
            defaultRetryLiteral = getString(R.string.tap_to_retry),
            disposable = disposables,
        )

        updateSortMenu(false)

        // =========================================================================================
        // REGION RecyclerView
        // =========================================================================================
        with(binding.discussionsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DiscussionListFragment.adapter

            setPaddingOnLayout(this, null)
        }
        // =========================================================================================
        // ENDREGION
        // =========================================================================================
        // =========================================================================================
        // REGION Callbacks
        // =========================================================================================
        getToolbar().leftButton.setOnClickListener {
            toggleSortMenu()
        }

        binding.overlaySort.setOnClickListener { toggleSortMenu() }
        // =========================================================================================
        // ENDREGION
        // =========================================================================================
        // =========================================================================================
        // REGION RX
        // =========================================================================================
        val elapsedTime = currentTime()
        // A reload on display happens only if more than 2000 ms passed since the last trigger.
        // With the last trigger at 10000 and now 11500, the difference is 1500, so there is no
        // reload and the time stays. At 12500 it reloads and 12500 is stored.
        val reload = (elapsedTime - viewModel.lastTriggerTime) > 2.seconds.inWholeMilliseconds
        if (reload) {
            viewModel.lastTriggerTime = elapsedTime.toLong()
        }

        // fromCallable defers updateParams until subscription, so the reload decision above is
        // written into the params at that point.
        val initialRefreshStream = ObservableStream(Observable.fromCallable { updateParams(reload, false) }, AndroidInstanceResolver)

        // Each pull-to-refresh forces a reload flagged as user-triggered, with the sort kept and
        // any flash id cleared.
        val pullToRefreshStream = viewsHandler.refreshState.map {
            updateParams(reload = true, triggeredByUser = true)
        }

        val sortRecentObservable = binding.menuSortDiscussions.sortRecentButton.throttledClicks()
            .map { DiscussionListViewModel.Sort.Recent }

        val sortMostActiveRecently = binding.menuSortDiscussions.sortMostActiveRecentlyButton.throttledClicks()
            .map { DiscussionListViewModel.Sort.MostRecentlyActive }

        val sortMostActiveEver = binding.menuSortDiscussions.sortMostActiveEverButton.throttledClicks()
            .map { DiscussionListViewModel.Sort.MostActiveEver }

        // The three sort buttons are merged so any of them yields a user-triggered reload with the
        // chosen sort.
        val sortStream = Observable.mergeArray(
            sortRecentObservable,
            sortMostActiveRecently,
            sortMostActiveEver,
        )
            .map { selectedSort -> updateParams(reload = true, triggeredByUser = true, sort = selectedSort) }
            .startWithElement(updateParams(false, false))

        // A newly created discussion reloads the list without being flagged as user-triggered and
        // carries its id for highlighting.
        val flashDiscussionStream = flashSentDiscussionSubject.toSharedLazy().map { id ->
            updateParams(reload = true, triggeredByUser = false, discussionIdToFlash = id)
        }

        val deletedDiscussionStream = deletedDiscussionSubject.toSharedLazy().map {
            updateParams(reload = true, triggeredByUser = true)
        }

        // Every refresh copies its flash id, usually null, into the adapter's pendingHighlightId,
        // so any other refresh drops a highlight that is still pending.
        val refreshFlowable = AndroidInstanceResolver.transform(
            AndroidInstanceResolver.transform(
                Flowable.merge(
                    listOf(
                        initialRefreshStream,
                        pullToRefreshStream,
                        sortStream,
                        flashDiscussionStream,
                        deletedDiscussionStream,
                    ).map { it.source }
                )
            ).doOnNext { refreshParams -> adapter.pendingHighlightId = refreshParams.discussionIdToFlash }
        )

        val adapterEventsStream = adapter.clickSubject.toSharedLazy()

        val rightButtonStream = getToolbar().rightButton.throttledClicks().toSharedLazy()

        AndroidInstanceResolver.transform(Observable.just(Unit).toFlowable(BackpressureStrategy.LATEST))
        // =========================================================================================
        // ENDREGION
        // =========================================================================================
        // =========================================================================================
        // REGION RX Observables/Consumers
        // =========================================================================================
        val viewModelReference = WeakReference(viewModel)
        // Results for discussionListTag go to onDiscussionCreated, those for discussionTag to
        // onDiscussionDeleted.
        viewModel.router.listenForResult(DiscussionListViewModel.discussionListTag) { result ->
            viewModelReference.get()?.onDiscussionCreated(result)
        }
        viewModel.router.listenForResult(DiscussionListViewModel.discussionTag) { result ->
            viewModelReference.get()?.onDiscussionDeleted(result)
        }

        // Both relays are passed into each loadDiscussions call and also given to the views
        // handler, which shows loading, data or error from them.
        val dataRelay = CounterState()
        val errorRelay = ErrorObservable()

        val dataStream = dataRelay.toSharedLazy()
        val errorStream = errorRelay.errorStream().map { OptionalResult<Throwable?>(it.value) }

        // The view model is told about each refresh before loadDiscussions is called with the same
        // params.
        val discussionsStream = ObservableStream(
            refreshFlowable.doOnNext { refreshParams -> viewModel.onRefresh(refreshParams) },
            AndroidInstanceResolver
        ).flatMap { refreshParams -> viewModel.loadDiscussions(refreshParams, errorRelay, dataRelay) }

        val adapterEventsHandledStream = adapterEventsStream.map { event -> viewModel.onAdapterEvent(event) }

        val createTopicStream = rightButtonStream.doOnNext { viewModel.onCreateTopicClicked() }

        // permissions are requested only with the first refresh
        var loadPermissions = true
        // The captured flag is checked per refresh and cleared on the first one that passes, so
        // only the first refresh in this view's lifetime loads permissions; a recreated view
        // starts again with true.
        val permissionsStream = ObservableStream(refreshFlowable.filter { loadPermissions }, AndroidInstanceResolver)
            .flatMap {
                loadPermissions = false
                viewModel.loadPermissions()
            }

        // Starts with Recent so the menu and subtitle are set before the view model emits any
        // sort.
        val sortChangesStream = viewModel.sortSubject
            .startWithElement(DiscussionListViewModel.Sort.Recent)
        // =========================================================================================
        // ENDREGION
        // =========================================================================================
        // =========================================================================================
        // REGION RX Handlers
        // =========================================================================================
        discussionsStream.subscribeOnNext { discussions ->
            val discussionIdToFlash = viewModel.state.discussionCreatedId
            // The whole list is replaced and rebound.
            adapter.discussions = discussions
            adapter.notifyDataSetChanged()
            // A null id counts as -1, so only a positive created id still pending in state scrolls
            // to the top.
            if ((discussionIdToFlash ?: -1) > 0) {
                scrollToTop()
            }
        }.addTo(disposables)

        // Subscribed without a consumer only so the mapping runs viewModel.onAdapterEvent for each
        // click.
        adapterEventsHandledStream.subscribe().addTo(disposables)

        createTopicStream.subscribe().addTo(disposables)

        // The create button is shown only when the loaded permissions allow posting.
        permissionsStream.subscribeOnNext { permissions ->
            getToolbar().rightButton.visibility = if (permissions.canPost) View.VISIBLE else View.GONE
        }.addTo(disposables)

        sortChangesStream.subscribeOnNext { sort ->
            with(binding) {
                // All three buttons are cleared first so exactly one ends up selected.
                menuSortDiscussions.sortRecentButton.isSelected = false
                menuSortDiscussions.sortMostActiveEverButton.isSelected = false
                menuSortDiscussions.sortMostActiveRecentlyButton.isSelected = false
                when (sort) {
                    DiscussionListViewModel.Sort.Recent -> {
                        menuSortDiscussions.sortRecentButton.isSelected = true
                        toolbarTop.subtitle = getString(R.string.sorted_by_recent)
                    }
                    DiscussionListViewModel.Sort.MostActiveEver -> {
                        menuSortDiscussions.sortMostActiveEverButton.isSelected = true
                        toolbarTop.subtitle = getString(R.string.sorted_by_most_active_ever)
                    }
                    DiscussionListViewModel.Sort.MostRecentlyActive -> {
                        menuSortDiscussions.sortMostActiveRecentlyButton.isSelected = true
                        toolbarTop.subtitle = getString(R.string.sorted_by_most_recently_active)
                    }
                }
            }
            // Compares against the sort in the refresh params, not the emitted value. With
            // sortOrder Recent and params now MostActiveEver, the list scrolls up and sortOrder
            // becomes MostActiveEver; a repeat emission with the same sort does not scroll.
            if (sortOrder != viewModel.state.refreshParams.sort) {
                scrollToTop()
            }
            sortOrder = viewModel.state.refreshParams.sort
        }.addTo(disposables)

        // The item count starts at 0 so the handler has a count before the first load finishes.
        viewsHandler.bindRefreshState(
            ObservableStream(refreshFlowable.map { refreshParams -> refreshParams }, AndroidInstanceResolver),
            discussionsStream.map { discussions -> discussions.size }.startWithItem(0),
            dataStream,
            errorStream,
        )
    }
}
// =============================================================================================
// ENDREGION
// =============================================================================================
