/*
 * Shows courses as a list or grid with a sort menu, and wires its controls into Rx streams in
 * onViewCreated. An initial refresh request, retries from the SwipeRefreshController and the four
 * sort buttons merge into one stream of RefreshParams that drives the view model's courseLoader.
 * Loaded lists go to the adapter through CoursesLoadHandler, and their count, loading and error
 * states go to the SwipeRefreshController. The fragment and its handler classes share
 * viewModel.state, whose menu visibility, layout mode and refresh params are changed in place.
 */
package app.courselist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.courselist.CourseListViewModel.RefreshParams
import app.courselist.CourseListViewModel.SortMode
import com.jakewharton.rxbinding4.view.clicks
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentCourseListBinding
import com.ixnolor.android.core.application.util.GridLayoutManagerWithoutPredictiveAnimations
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import courses.Course
import app.audio.recorder.EmptyOrErrorView
import app.contract.UnitAccessStatusHelper
import app.media.SwipeRefreshController
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import mediaui.DialogPresenter
import mediaui.SheetController
import koin.android.AndroidInstanceResolver
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedLazy
import util.toggleWithOverlay
import ui.base.BaseFragment

class CourseListFragment : BaseFragment(R.layout.fragment_course_list) {

    val binding by viewBinding(FragmentCourseListBinding::bind)
    val viewModel by viewModel<CourseListViewModel>()
    private val resumePresenter by inject<SheetController>()
    val unitAccessHelper by inject<UnitAccessStatusHelper>()
    val dialogPresenter by inject<DialogPresenter>()

    /**
     * Created with the fragment, so it lasts across view re-creation; its courseClicks and
     * lockedCourseClicks feed the streams in onViewCreated.
     */
    val adapter = CoursesAdapter(this)
    /**
     * Lazy, so addCategoryDecoration and SortOptionChangeHandler add and remove the same instance,
     * which is how RecyclerView matches decorations.
     */
    val itemDecoration by lazy { CourseHeaderBinder(adapter, CourseCategoryViewCreator(this)) }
    private val refreshSubject = PublishSubject.create<Unit>()

    private lateinit var viewsHandler: SwipeRefreshController
    private var sortMode: SortMode = SortMode.defaultValue()

    /**
     * Back closes an open sort menu instead of leaving the screen.
     */
    override fun handleBackPress(): Boolean {
        return if (viewModel.state.isSortMenuVisible) {
            toggleSortMenu()
            true
        } else {
            super.handleBackPress()
            true
        }
    }

    /**
     * Writes into the view model's single RefreshParams object and returns it, so every emitted
     * refresh is that same instance. Leaving out sortMode keeps the current mode; for example,
     * updateSortState(false, false, SortMode.DATE) switches to DATE and clears both flags.
     */
    fun updateSortState(
        reversedSort: Boolean,
        showSortMenu: Boolean,
        sortMode: SortMode = viewModel.state.refreshParams.sortMode
    ): RefreshParams {
        return viewModel.state.refreshParams.apply {
            this.sortMode = sortMode
            this.reversedSort = reversedSort
            this.showSortMenu = showSortMenu
        }
    }

    /**
     * The stored visibility is flipped before animating, so animateSortMenu reads the new value.
     */
    fun toggleSortMenu() {
        viewModel.state.isSortMenuVisible = !viewModel.state.isSortMenuVisible
        animateSortMenu(true)
    }

    /**
     * The right button offers the other mode: LIST shows the grid icon with one column, and GRID
     * shows the list icon with the column count from resources. The as? cast leaves the span count
     * unchanged when the layout manager is not a GridLayoutManager.
     */
    fun updateLayoutIcon() {
        adapter.layoutMode = viewModel.state.layoutMode
        val layoutManager = binding.recyclerViewCourses.layoutManager as? GridLayoutManager
        when (viewModel.state.layoutMode) {
            LayoutMode.LIST -> {
                binding.toolbarTop.rightButtonDrawable =
                    resources.getDrawable(
                        R.drawable.ic_toolbar_grid,
                        null
                    )
                binding.toolbarTop.rightButton.contentDescription = getString(R.string.courses_layout_grid)
                layoutManager?.spanCount = 1
            }

            LayoutMode.GRID -> {
                binding.toolbarTop.rightButtonDrawable =
                    resources.getDrawable(
                        R.drawable.ic_toolbar_list,
                        null
                    )
                binding.toolbarTop.rightButton.contentDescription = getString(R.string.courses_layout_list)
                layoutManager?.spanCount = resources.getInteger(R.integer.courses_grid_columns)
            }

            else -> {}
        }
    }

    /**
     * Only CATEGORY sorting gets the header decoration, and any exception from adding it is
     * swallowed.
     */
    fun addCategoryDecoration() {
        if (viewModel.state.refreshParams.sortMode == SortMode.CATEGORY) {
            try {
                binding.recyclerViewCourses.addItemDecoration(itemDecoration)
            } catch (t: Throwable) {
                // Nothing to do
            }
        }
    }

    /**
     * Shows or hides the menu and its overlay to match isSortMenuVisible; view creation passes
     * forwards false, and toggles pass true.
     */
    fun animateSortMenu(forwards: Boolean) {
        val menu = binding.menuSortCourses.container
        val overlay = binding.overlaySort
        menu.toggleWithOverlay(overlay, viewModel.state.isSortMenuVisible, forwards)
    }

    override fun onResume() {
        super.onResume()
        resumePresenter.setExpanded(false)
    }

    override fun onStop() {
        super.onStop()
        // Keeps the refresh indicator from staying visible while the fragment is stopped.
        viewsHandler.hideRefreshing()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with one column; updateLayoutIcon below sets the real span count from the layout
        // mode.
        val layoutManager =
            GridLayoutManagerWithoutPredictiveAnimations(requireContext(), 1).apply {
                spanSizeLookup = CourseSpanSizeLookup(this@CourseListFragment, this)
            }

        adapter.apply {
            onUpdateFinished = ScrollCoursesOnPostAction(this@CourseListFragment)
        }
        binding.recyclerViewCourses.apply {
            this.layoutManager = layoutManager
            adapter = this@CourseListFragment.adapter
            setPaddingOnLayout(this, null)
        }

        val emptyStateLayout = EmptyOrErrorView.create(
            binding.courseListContainer, R.drawable.ic_info_no_content,
            labelText = getString(R.string.course_list_no_courses)
        )
        val errorStateLayout = EmptyOrErrorView.create(
            binding.courseListContainer, R.drawable.ic_error_general,
            labelText = getString(R.string.course_list_network_error)
        )
        // Must exist before its refreshState is read for retryRequests below.
        viewsHandler = SwipeRefreshController(
            emptyStateLayout, errorStateLayout,
            binding.swipeRefreshLayout, getString(R.string.tap_to_retry),
            disposables
        )

        // Restores the menu, layout icon and decoration from view model state, which outlives the
        // view.
        animateSortMenu(false)
        updateLayoutIcon()
        addCategoryDecoration()

        binding.toolbarTop.leftButton.setOnClickListener { toggleSortMenu() }
        binding.overlaySort.setOnClickListener { toggleSortMenu() }
        binding.toolbarTop.rightButton.setOnClickListener {
            // Any mode other than LIST becomes LIST, so the button always flips between LIST and
            // GRID.
            viewModel.state.layoutMode =
                if (viewModel.state.layoutMode == LayoutMode.LIST) LayoutMode.GRID else LayoutMode.LIST
            updateLayoutIcon()
        }

        // updateSortState runs for each item, so params are read when a request arrives.
        // refreshSubject delivers only to observers present at that moment, so the first load is
        // sent at the end of this method.
        val refreshRequests = refreshSubject.map { updateSortState(false, false) }.toSharedLazy()
        val retryRequests = viewsHandler.refreshState.map(RefreshCoursesLambda(this))
        // Each button maps to its own mode. The start item is built once, here, with the mode that
        // is in state at setup.
        val sortRequests = Observable.merge(
            binding.menuSortCourses.sortAlphabeticalButton.clicks().map { SortMode.NAME },
            binding.menuSortCourses.sortLastAccessedButton.clicks().map { SortMode.DATE },
            binding.menuSortCourses.sortProgressButton.clicks().map { SortMode.STATUS },
            binding.menuSortCourses.sortCategoryButton.clicks().map { SortMode.CATEGORY }
        )
            .map { updateSortState(false, false, it) }
            .startWithElement(updateSortState(false, false))

        // Initial load, retries and sort changes all lead to a refresh of the list
        val refreshes = ObservableStream(
            Flowable.merge(listOf(refreshRequests, retryRequests, sortRequests).map { it.source }),
            AndroidInstanceResolver
        )
        // Clicks on unavailable courses are dropped after a dialog, so only available courses
        // reach OpenCourseDetailsHandler.
        val courseClicks = adapter.courseClicks.hide().toSharedLazy().filter(UnavailableCourseHandler(this))
        val lockedCourseClicks = adapter.lockedCourseClicks.hide().toSharedLazy()

        with(viewModel) {
            // An error gives an empty list, so the adapter and count still get a value.
            val courses = courseLoader.load(refreshes).startWithElement(emptyList<Course>())
            val isLoading = courseLoader.isLoading
            val openedCourses = courseClicks.map(OpenCourseDetailsHandler(this))
            val accessStatuses = lockedCourseClicks.flatMap(CourseSelectionHandler(this))
            // Starting with the default mode sets the menu selection and subtitle before
            // sortModeSource emits anything.
            val sortModes = sortModeSource.hide().startWithElement(SortMode.defaultValue())
            val error = courseLoader.error

            sortModes.subscribeOnNext(SortOptionChangeHandler(this@CourseListFragment)).addTo(disposables)
            // A sort or refresh whose params hide the sort menu closes it when it is open.
            refreshes.filter { !it.showSortMenu && state.isSortMenuVisible }.subscribeOnNext { toggleSortMenu() }.addTo(disposables)
            courses.subscribeOnNext(CoursesLoadHandler(this@CourseListFragment)).addTo(disposables)
            // Subscribed only so that each click passes through OpenCourseDetailsHandler; the
            // mapped results are not used.
            openedCourses.subscribe().addTo(disposables)
            accessStatuses.subscribeOnNext(ErrorStatusHandler(this@CourseListFragment)).addTo(disposables)

            // The controller gets the params unchanged, each list's size (zero for the initial
            // empty list), and the loader's loading and error streams.
            viewsHandler.bindRefreshState(
                refreshes.map(SortStateIdentity),
                courses.map(CourseCountMapper),
                isLoading,
                error
            )
        }

        // Trigger load
        refreshSubject.onNext(Unit)
    }

}
