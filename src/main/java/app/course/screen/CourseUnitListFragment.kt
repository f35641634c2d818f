/*
 * Shows a course's units in a list and wires the list's user input to the parent
 * CourseDetailsFragment: refresh triggers, unit taps, the resume button and clear-content
 * confirmations are merged into Rx streams and forwarded to handlers built around that parent. The
 * CourseViewModel comes from the parent, and its state object carries the refresh parameters, the
 * dismissed flag for the download-all prompt and the saved clear-content sheet across pause and
 * resume. The download-all and download-progress containers share the slot above the bottom bar
 * and slide in or out through ConstraintSet changes. updateDownloadSummary decides which of them
 * is shown from the units' marked, completed and progress values.
 */
package app.course.screen

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.course.download2.ContentReadyEmitter
import app.course.list.CourseActionResolver
import app.course.list.UnitLineDecoration
import app.rx.ObservableStream
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding4.view.clicks
import course.details.CourseDetailsBaseFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import mediaui.ProgressIndicator
import unitstate.UnitState
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.toSharedLazy
import app.ui.sheets.IosMenuSheet
import app.util.runOnMainThread
import app.util2.EventLogger
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentCourseUnitListBinding
import com.ixnolor.android.core.application.util.LinearLayoutManagerWithoutPredictiveAnimations
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.BottomSheet
import mediaui.DialogPresenter
import app.contract.UnitAccessStatusHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.course.download2.CourseDetailsFragment

class CourseUnitListFragment : CourseDetailsBaseFragment(R.layout.fragment_course_unit_list) {
    internal val binding by viewBinding(FragmentCourseUnitListBinding::bind)

    internal val courseAccess: EventLogger by inject()
    internal val networkStatus: ProgressIndicator by inject()
    internal val dialogPresenter: DialogPresenter by inject()
    internal val accessStatusHelper: UnitAccessStatusHelper by inject()

    /**
     * Lazy so the adapter is created with the fragment's disposables, which its subscriptions are
     * added to.
     */
    internal val unitsAdapter by lazy { UnitsAdapter(this, disposables) }

    /**
     * Added to the RecyclerView in each onResume rather than at view creation.
     */
    private val scrollListener by lazy { UnitLineDecoration(unitsAdapter, binding.root) }

    /**
     * While true, onResume asks for the bottom bar to be hidden rather than shown.
     */
    internal var firstResume = true

    /**
     * Assigned only in onViewCreated and only when the parent is a CourseDetailsFragment; any read
     * before that, or under another parent, throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: CourseViewModel

    /**
     * A local storage for the current set of [UnitState] instances.
     */
    internal var units: List<UnitState>? = null

    internal var hasLoaded = false

    /**
     * Pushing a unit here forwards it to the parent through CourseEventForwarder, which is
     * subscribed in onViewCreated.
     */
    internal val clearUnitConfirmationSubject = PublishSubject.create<CourseViewModel.UnitItemAndIndex>()

    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot emit into it.
     */
    private val clearUnitConfirmationObservable = clearUnitConfirmationSubject.hide()

    private val sheetStateFactory: BottomSheet.BottomSheetFactory by inject()

    /**
     * The unit the open clear-content sheet refers to; onPause saves the sheet only while this is
     * non-null.
     */
    private var pendingUnit: CourseViewModel.UnitItemAndIndex? = null

    private var clearContentSheet: BottomSheet? = null

    internal val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Tracks what was last requested for the download-all container, so repeated requests with the
     * same value do nothing.
     */
    private var downloadAllVisible = false

    /**
     * Same as downloadAllVisible, for the progress container; both are reset in onViewCreated
     * because a new view starts with neither shown.
     */
    private var downloadProgressVisible = false

    /**
     * Set to `true` once the global layout listener has been added to the [RecyclerView]'s view tree observer.
     */
    internal var scrollListenerAdded = false

    /**
     * Dismisses the clear content sheet if it is showing, otherwise lets the parent
     * [CourseDetailsFragment] handle the back press.
     */
    override fun handleBackPress(): Boolean = if (clearContentSheet?.isShowing == true) {
        // Returns false after starting the dismiss, so the parent fragment is not consulted for
        // this press.
        clearContentSheet?.tryDismiss()
        false
    } else {
        (parentFragment as? CourseDetailsFragment)?.handleBackPress() ?: super.handleBackPress()
    }

    override val recyclerView: RecyclerView get() = binding.recyclerViewUnits

    override val swipeRefreshLayout: SwipeRefreshLayout get() = binding.swipeRefreshLayout

    /**
     * Called back with 0 when the list can no longer scroll, so the header goes back to its place.
     */
    internal var scrollToTop: ((Int) -> Unit)? = null

    /**
     * Sums the pending download progress of the downloadable units and updates the download containers.
     */
    internal fun updateDownloadSummary() {
        // With no CourseDetailsFragment parent, neither the parent's flag nor the containers are
        // updated.
        val parent = parentFragment as? CourseDetailsFragment ?: return

        var downloadableCount = 0
        var remainingProgress = 0F
        var downloadedCount = 0

        // A null unit list counts as empty, so every counter stays 0 and both containers end up
        // hidden.
        for (unit in units ?: emptyList()) {
            // Only visible, unpinned units count towards the totals.
            if (unit.visible && !unit.isPinned) {
                downloadableCount++

                if (unit.markedFlag) {
                    // Each marked unit adds its remaining share: at 40 percent it adds 1 - 40/100F
                    // = 0.6, and with no kind or progress it adds a full 1.0.
                    remainingProgress += 1 - (unit.kind?.progress?.progressPercent ?: 0) / 100F
                }

                // completedFlag is nullable; only an explicit true counts.
                if (unit.completedFlag == true) {
                    downloadedCount++
                }
            }
        }

        // The parent is told there are downloads when any marked unit still has progress left or
        // any unit is completed.
        parent.hasDownloads = remainingProgress > 0F || downloadedCount > 0

        // The container changes touch views and ConstraintSets, so they are posted to the main
        // thread.
        runOnMainThread { updateDownloadContainers(downloadableCount, remainingProgress, downloadedCount) }
    }

    /**
     * Example: 4 downloadable units with 1.5 remaining gives completed 2.5 and fraction 0.625, so
     * the bar is set to 62. Progress is shown only while remaining lies strictly between 0 and the
     * total. Otherwise the download-all prompt appears if it was not dismissed, no refresh is
     * running and some unit is not downloaded. If none of these hold, both containers are hidden.
     */
    private fun updateDownloadContainers(downloadableCount: Int, remainingProgress: Float, downloadedCount: Int) {
        val total = downloadableCount.toFloat()
        val completed = total - remainingProgress
        // Guards against dividing by zero when no unit is downloadable.
        val fraction = if (total > 0F) completed / total else 0F

        if (remainingProgress > 0F && remainingProgress < total) {
            // Active progress clears an earlier dismissal, so the prompt can return after this
            // download finishes.
            viewModel.state.downloadAllDismissed = false
            setDownloadProgressVisible(fraction < 100F, true, null)
            setDownloadAllVisible(false, true, null)
            binding.progressDownload.progress = (fraction * 100F).toInt()
        } else if (!viewModel.state.downloadAllDismissed &&
                !binding.swipeRefreshLayout.isRefreshing &&
                downloadedCount < downloadableCount) {
            setDownloadProgressVisible(false, true, null)
            setDownloadAllVisible(true, true, null)
        } else {
            setDownloadAllVisible(false, true, null)
            setDownloadProgressVisible(false, true, null)
        }
    }

    /**
     * Rebuilds the layout's constraints and re-pins only the target's vertical edges. Hidden: the
     * target's top is tied to the anchor's top, or to the parent's bottom when the anchor is
     * PARENT_ID, which puts it just below. Visible: its bottom is tied there instead, which puts
     * it just above. action runs after the change, either through TransitionEndListener or
     * directly.
     */
    internal fun animateContainer(
        target: View,
        isVisible: Boolean,
        animate: Boolean,
        anchor: Int,
        action: (() -> Unit)? = null
    ) {
        val constraints = ConstraintSet()

        constraints.clone(binding.root)

        // Both vertical constraints are cleared first so the old one does not pull against the new
        // one.
        constraints.clear(target.id, ConstraintSet.TOP)
        constraints.clear(target.id, ConstraintSet.BOTTOM)

        if (!isVisible) {
            constraints.connect(target.id, ConstraintSet.TOP, anchor, if (anchor == ConstraintSet.PARENT_ID) ConstraintSet.BOTTOM else ConstraintSet.TOP)
        }
        else {
            constraints.connect(target.id, ConstraintSet.BOTTOM, anchor, if (anchor == ConstraintSet.PARENT_ID) ConstraintSet.BOTTOM else ConstraintSet.TOP)
        }

        if (animate) {
            val pathMotion = VerticalLinePathProvider()

            val transition = ChangeBounds().apply {
                setPathMotion(pathMotion)
                setInterpolator(FastOutSlowInInterpolator())
                duration = resources.getInteger(R.integer.animation_duration).toLong()
                addListener(TransitionEndListener(action))
            }

            // Must come before applyTo so the transition records the start bounds and animates the
            // target to the new ones.
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }

        constraints.applyTo(binding.root)

        // No transition means no end callback, so the action is run directly.
        if (!animate) action?.invoke()

        // Register the global layout listener only once.
        if (!scrollListenerAdded) {
            // Set it to `true` so that this only ever happens once!
            scrollListenerAdded = true

            val observer = recyclerView.viewTreeObserver

            observer.addOnGlobalLayoutListener(
                    ScrollableStateListener(observer, this)
            )
        }
    }

    /**
     * Looks the unit up in the adapter's list; an out-of-range position or a pinned unit returns
     * false and changes nothing. Otherwise it keeps the old flag in markedPrevious, sets the new
     * one, redraws that row and returns true.
     */
    internal fun updateUnitSelection(selected: Boolean, position: Int): Boolean = unitsAdapter
            .run { units.getOrNull(position)?.takeIf { !it.isPinned }?.let {
                it.markedPrevious = it.markedFlag
                it.markedFlag = selected
                notifyItemChanged(position)
                true
            } ?: false }

    internal fun setBottomBarVisible(
        show: Boolean,
        animate: Boolean,
        action: (() -> Unit)? = null
    ) {
        val container = binding.containerBottomBar

        // Anchor 0 is ConstraintSet.PARENT_ID, so the bar slides against the parent's bottom edge.
        animateContainer(container, show, animate, 0, action)
    }

    private fun showClearContentSheet(state: ClearContentSheetState?) {
        // Recorded before the context check, so onPause can still save it even when no sheet gets
        // built.
        pendingUnit = state?.unitItemAndIndex

        val factory = sheetStateFactory
        val context = context ?: return

        // The destructive button dismisses the sheet with ProceedToUnitAction as its completion.
        // Cancel only dismisses. The state argument is handed to the factory with the menu.
        clearContentSheet = factory.create(
                IosMenuSheet(
                        context,
                        listOf(
                                IosMenuSheet.MenuGroup(
                                        IosMenuSheet.MenuButton(
                                                title = getString(R.string.clear_content),
                                                destructive = true,
                                                onClick = {
                                                    clearContentSheet?.tryDismiss(
                                                            complete = ProceedToUnitAction(this, state)
                                                    )
                                                }
                                        ),
                                        IosMenuSheet.MenuButton(
                                                title = getString(R.string.dialog_action_cancel),
                                                bold = true,
                                                onClick = { clearContentSheet?.tryDismiss() }
                                        )
                                )
                        )
                ),
                null,
                background = androidx.core.content.ContextCompat.getDrawable(binding.root.context, android.R.color.transparent),
                alpha = 0F,
                state = state,
        )
    }

    /**
     * Does nothing when the requested value matches the flag. If the progress container is
     * showing, it is first hidden without animation, and this container's change is passed in as
     * that call's completion action.
     */
    internal fun setDownloadAllVisible(
        show: Boolean,
        animate: Boolean,
        action: (() -> Unit)? = null
    ) {
        if (downloadAllVisible == show) return

        downloadAllVisible = show

        val action1 = {
            animateContainer(
                    target = binding.containerDownloadAll,
                    isVisible = show,
                    animate = animate,
                    anchor = binding.containerBottomBar.id,
                    action = action
            )
        }

        if (downloadProgressVisible) {
            setDownloadProgressVisible(
                    false,
                    false,
                    action1
            )
        } else action1()
    }

    /**
     * The mirror of setDownloadAllVisible: an open download-all container is hidden first without
     * animation, and this container's change follows as its completion action.
     */
    internal fun setDownloadProgressVisible(
        show: Boolean,
        animate: Boolean,
        action: (() -> Unit)? = null
    ) {
        if (downloadProgressVisible == show) return

        downloadProgressVisible = show

        val action1 = {
            animateContainer(
                    target = binding.containerDownloadProgress,
                    isVisible = show,
                    animate = animate,
                    anchor = binding.containerBottomBar.id,
                    action = action
            )
        }

        if (downloadAllVisible) {
            setDownloadAllVisible(
                    false,
                    false,
                    action1
            )
        } else action1()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (parentFragment as? CourseDetailsFragment)?.runWhenStateReady("UNIT_LIST") { }
    }

    override fun onPause() {
        // The saved value is null when there is no sheet, the sheet has no current state, or there
        // is no pendingUnit; return@run null ends the inner run with null.
        viewModel.state.clearContentSheetState = (clearContentSheet?.run {
            currentState?.run {
                ClearContentSheetState(
                        isCancelable,
                        gravity,
                        pendingUnit ?: return@run null
                )
            }
        })

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Restore the clear content sheet if it was showing.
        if (viewModel.state.clearContentSheetState?.isShowing == true) {
            showClearContentSheet(
                    state = viewModel.state.clearContentSheetState
            )

            viewModel.state.clearContentSheetState = null
        }

        // Any exception from adding the decoration is swallowed.
        runCatching { binding.recyclerViewUnits.addItemDecoration(scrollListener) }

        // The download summary is recomputed once the bar change has been applied, or when its
        // transition hands off the action.
        setBottomBarVisible(
                show = !firstResume,
                animate = true,
                action = { updateDownloadSummary() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        downloadProgressVisible = false
        downloadAllVisible = false

        with(recyclerView) {
            adapter = unitsAdapter

            layoutManager = LinearLayoutManagerWithoutPredictiveAnimations(this@CourseUnitListFragment.requireContext())
        }

        (parentFragment as? CourseDetailsFragment)?.let { parent ->
            viewModel = parent.getViewModel<CourseViewModel>()

            // Programmatic refreshes and pull-to-refresh gestures feed one stream, which
            // UnitEventForwarder passes to the parent.
            ObservableStream.mergeWith(
                    listOf(
                            refreshSubject.toSharedLazy().map(RefreshParamsProvider(this)),
                            // A pull to refresh always reloads the course from the server.
                            binding.swipeRefreshLayout.refreshes().map {
                                // Changes the shared params object held in viewModel.state in
                                // place, so later refreshes see these flags too.
                                viewModel.state.refreshParams.apply {
                                    isManual = true
                                    forceRefresh = true
                                }
                            }.toSharedLazy()
                    )
            ).subscribeOnNext(UnitEventForwarder(parent)).addTo(disposables)

            // Resume opens the unit the course's state points at: the last one seen.
            val resumeClicks = binding.buttonResume.clicks()
                    .map {
                        // With no course the click maps to -1 and is filtered out. Started and
                        // Completed use their unit's index, or -1 when it has none. Any other
                        // result opens index 0.
                        when (val action = CourseActionResolver.fromCourse(viewModel.course ?: return@map -1, viewModel.units)) {
                            is CourseActionResolver.Started -> action.unitAndIndex?.index ?: -1
                            is CourseActionResolver.Completed -> action.unitAndIndex?.index ?: -1
                            else -> 0
                        }
                    }
                    .filter { it >= 0 }
                    .toSharedLazy()

            // Unit taps, mapped by UnitIndexMapper, and resume clicks reach the parent through a
            // single ProgressEventForwarder.
            ObservableStream.mergeOptional(
                    unitsAdapter.unitClickSubject.hide().toSharedLazy().map(UnitIndexMapper),
                    resumeClicks
            ).subscribeOnNext(ProgressEventForwarder(parent)).addTo(disposables)

            clearUnitConfirmationObservable.toSharedLazy()
                    .subscribeOnNext(CourseEventForwarder(parent))
                    .addTo(disposables)

            // Output binding is deferred to the parent's runWhenStateReady under the "UNIT_LIST"
            // key.
            parent.runWhenStateReady("UNIT_LIST", CourseOutputBinder(this))
        }

        onViewCreatedListener?.invoke(this)

        // Emitted after the stream wiring above, since a PublishSubject delivers only to observers
        // already subscribed; this starts the first load.
        refreshSubject.onNext(Unit)

        // The paging listener is attached only when the injected ProgressIndicator is not visible
        // at view creation.
        if (!networkStatus.isVisible) {
            binding.recyclerViewUnits.addOnScrollListener(PagingScrollListener(this))
        }

        (parentFragment as? CourseDetailsFragment)?.let { parent ->
            binding.containerDownloadAll.setOnClickListener { ContentReadyEmitter(parent)() }
        }

        // A unit action event opens the clear-content sheet for that unit, using the state's
        // default isShowing and scrollPosition.
        unitsAdapter.unitActionEvents.toSharedLazy()
                .subscribeOnNext { unit: CourseViewModel.UnitItemAndIndex ->
                    showClearContentSheet(
                            ClearContentSheetState(
                                    unitItemAndIndex = unit
                            )
                    )
                }
                .addTo(disposables)
    }

    override fun onContainerViewCreated(view: View, container: View?) {
    }

    /**
     * A [BottomSheet.SheetState] holding the last config of the "clear unit content" sheet.
     */
    data class ClearContentSheetState(
        val isShowing: Boolean = false,
        val scrollPosition: Int = 0,
        val unitItemAndIndex: CourseViewModel.UnitItemAndIndex
    ) : BottomSheet.SheetState(isShowing, scrollPosition)
}
