/*
 * Shows one course's details screen: a header, a tab pager of unit content, and bottom sheets for
 * course completion, description and downloads. Button taps and sheet actions are pushed into Rx
 * subjects, and those subjects are handed to CourseViewModel.transform in onViewCreated. The
 * output streams from transform then drive loading, course binding, error dialogs and the
 * completion sheet. Work that needs that output before it exists waits in pendingActions and runs
 * right after transform returns. The states of open sheets are stored in viewModel.state during
 * onPause and shown again in onResume.
 */
package app.course.download2

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentCourseDetailsBinding
import com.ixnolor.android.application.databinding.SheetContentCourseCompletionBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.audio.recorder.LinkClickMovementMethod
import app.course.list.CourseItemHelper
import app.course.screen.CourseViewModel
import app.course.screen.CourseViewModel.Output as CourseViewModelOutput
import app.course.screen.CourseViewModel.RefreshParams
import app.course.screen.CourseViewModel.UnitItemAndIndex
import app.rx.toSharedLazy
import app.ui.sheets.IosMenuSheet
import app.ui.sheets.CourseDetailsHeader
import app.ui.sheets.TextSheetContent
import app.ui.sheets.ViewSheetContent
import app.util.getCurrentFragment
import app.util.getFragmentAt
import app.util.runOnMainThread
import ui.base.BaseFragment
import mediaui.DialogPresenter
import mediaui.SheetController
import mediaui.BottomSheet
import mediaui.ProgressIndicator
import mediaui.Dialog
import courses.Course
import android.view.LayoutInflater
import tabs.TabConfig
import tabs.TabMediatorHelper
import tabs.TabPagerAdapter
import java.lang.ref.WeakReference

class CourseDetailsFragment : BaseFragment(R.layout.fragment_course_details) {
    val viewModel: DownloadViewModel by viewModel()
    val courseDetailsViewModel: CourseViewModel by viewModel()

    // service and manager injects
    private val userSession: ProgressIndicator by inject()
    val deviceConfig: ProgressIndicator by inject()
    private val progressController: SheetController by inject()
    val dialogController: DialogPresenter by inject()
    val sheetFactory: BottomSheet.BottomSheetFactory by inject()
    /**
     * Without the by delegate this holds the Lazy itself, so using it needs .value.
     */
    val sheetConfig = inject<Dialog.DialogBuilder>()

    // App main ui bindings
    val binding: FragmentCourseDetailsBinding by viewBinding(FragmentCourseDetailsBinding::bind)

    /**
     * A BehaviorSubject replays its latest RefreshParams to each new subscriber, while the
     * PublishSubjects below deliver only what is emitted after a subscriber attaches.
     */
    val refreshSubject = BehaviorSubject.create<RefreshParams>()
    val proceedToUnitSubject = PublishSubject.create<Int>()
    val clearUnitSubject = PublishSubject.create<UnitItemAndIndex>()
    val clearCourseSubject = PublishSubject.create<Unit>()
    val downloadAllSubject = PublishSubject.create<Unit>()

    /**
     * hide() exposes each subject only as an Observable, so code holding a trigger cannot emit
     * into it.
     */
    val refreshTrigger = refreshSubject.hide().toSharedLazy()
    val proceedToUnitAtIndexTrigger = proceedToUnitSubject.hide().toSharedLazy()
    val clearUnitContentTrigger = clearUnitSubject.hide().toSharedLazy()
    val clearContentForCourseTrigger = clearCourseSubject.hide().toSharedLazy()
    val downloadAllTrigger = downloadAllSubject.hide().toSharedLazy()

    /**
     * Stays null until onViewCreated calls transform, and runWhenStateReady checks it to decide
     * whether to run an action now or queue it.
     */
    var viewModelOutput: CourseViewModelOutput? = null
    /**
     * Keyed by action name, so queueing a second action under the same name replaces the first.
     */
    val pendingActions = mutableMapOf<String, ((CourseViewModelOutput) -> Unit)>()

    /**
     * Only written, by setTabsVisible, which stores its latest argument here.
     */
    var isFirstLoad = true
    var isCompletionShown = false
    var isDescriptionShown = false
    var hasDownloadedContent = false

    /**
     * Set by the unit list: whether any of the course's units is downloading or downloaded.
     */
    var hasDownloads: Boolean
        get() = hasDownloadedContent
        set(value) {
            hasDownloadedContent = value
        }

    var initialTranslationY = 0f
    var lastTranslationY = 0f

    var completionSheet: BottomSheet? = null
    var courseDescriptionSheet: BottomSheet? = null
    var downloadSheet: BottomSheet? = null

    /**
     * Replacing the option handler with a no-op means the DownloadDialogActionHandler that holds
     * this fragment is no longer called once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialogController.setOnOptionSelected { _, _ -> }
    }

    /**
     * Returns false when an open download sheet took the back press and was dismissed. Otherwise
     * it runs the base back handling and returns true.
     */
    override fun handleBackPress(): Boolean {
        if (downloadSheet?.isShowing == true) {
            downloadSheet?.tryDismiss()
            return false
        }
        super.handleBackPress()
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar back action
        binding.toolbarTop.leftButton.setOnClickListener {
            handleBackPress()
        }

        // Makes the tabs visible before the download sheet opens.
        binding.toolbarTop.rightButton.setOnClickListener {
            setTabsVisible(true)
            // The toolbar's download button opens the download sheet.
            courseDetailsViewModel.navigationCallback?.invoke(courseDetailsViewModel.course)
        }

        // Returning false leaves every touch unconsumed, so the overview's normal touch handling
        // still runs.
        binding.courseOverview.root.setOnTouchListener { _, _ ->
            false
        }

        dialogController.setOnOptionSelected(DownloadDialogActionHandler(this))

        downloadAllTrigger
            .subscribeOnNext(DownloadClickHandler(this))
            .addTo(disposables)

        // Sets the callback the right toolbar button calls, opening a fresh download sheet with no
        // saved state.
        courseDetailsViewModel.navigationCallback = {
            showDownloadSheet(null)
        }

        // When a placeholder course is already stored, the header is filled from it before the
        // view model delivers fresh data.
        viewModel.state.coursePlaceholder?.also { course ->
            runOnMainThread { onCourse(course) }
        }

        binding.courseOverviewTablet.textDescription.movementMethod = LinkClickMovementMethod()
        // Builds one tab when deviceConfig.isVisible is true and three tabs (content, completion
        // rules, files) when it is false.
        val itemList =
            mutableListOf<TabConfig>()
                .apply {
                    add(TabConfig(getString(R.string.unit_list_content), DownloadFragmentFactory(this@CourseDetailsFragment)))
                    if (!deviceConfig.isVisible) {
                        add(TabConfig(getString(R.string.unit_list_completion_rules), CompletionRulesFactory(this@CourseDetailsFragment)))
                        add(TabConfig(getString(R.string.unit_list_files), FilesFactory(this@CourseDetailsFragment)))
                    }
                }

        val adapter = TabPagerAdapter(this, itemList)
        TabMediatorHelper.attach(
            binding.viewPager,
            adapter,
            binding.tabLayout,
            R.style.IxnoLorTheme2_UnitsTheme_Tabs_Text,
        )
        adapter.onNestedScroll = NestedScrollOffsetFunction(this)
        // Every child fragment the adapter attaches gets the same padding pass that onResume runs.
        adapter.onFragmentAttached = ::adjustChildPadding

        // If there is no placeholder course yet, the tabs are shown by default.
        setTabsVisible(viewModel.state.coursePlaceholder?.isAvailable ?: true)

        val output =
            courseDetailsViewModel.transform(
                refreshTrigger = refreshTrigger,
                proceedToUnitAtIndex = proceedToUnitAtIndexTrigger,
                clearUnitContent = clearUnitContentTrigger,
                clearContentForCourse = clearContentForCourseTrigger,
            ).also {
                viewModelOutput = it
            }

        courseDetailsViewModel.loadingTracker.toSharedLazy()
            .subscribeOnNext { progressController.setLoading(it) }
            .addTo(disposables)

        // Offline, "download all" tells the downloads will start once back online.
        output.isConnectedToInternet
            .subscribeOnNext { isDescriptionShown = it }
            .addTo(disposables)

        // On mobile data, "download all" asks first.
        output.shouldWarnAboutMobileData
            .subscribeOnNext { isCompletionShown = it }
            .addTo(disposables)

        // Only the course part of each courseAndUnits emission reaches FreshCourseHandler.
        output.courseAndUnits
            .map { it.course }
            .subscribeOnNext(FreshCourseHandler(this))
            .addTo(disposables)

        output.showCompletionSheet
            .subscribeOnNext { showCompletionSheet(null) }
            .addTo(disposables)

        // Shows a dialog only when the result carries a value. A throwable with a null message
        // falls back to the general error text.
        output.error
            .subscribeOnNext { result ->
                result.value?.let { dialogController.createDialog(it.message ?: getString(R.string.error_general_message)) }
            }
            .addTo(disposables)
        // Runs the actions queued by runWhenStateReady before the output existed, then clears them
        // so none runs a second time.
        pendingActions.forEach { it.value.invoke(output) }
        pendingActions.clear()
    }

    override fun onResume() {
        super.onResume()
        // Loading is turned off only when no restored sheet is waiting to be shown.
        if (!hasDescriptionSheetPending() && !hasCompletionSheetPending())
            progressController.setLoading(false)
        // Each saved sheet state is cleared after use, so a sheet is restored only once.
        if (hasDescriptionSheetPending()) {
            showCourseDescriptionSheet(viewModel.state.detailsSheet)
            viewModel.state.detailsSheet = null
        }
        if (hasCompletionSheetPending()) {
            showCompletionSheet(viewModel.state.courseCompletionSheet)
            viewModel.state.courseCompletionSheet = null
        }
        if (viewModel.state.unitDownloadSheetState?.isCancelable == true) {
            showDownloadSheet(viewModel.state.unitDownloadSheetState)
            viewModel.state.unitDownloadSheetState = null
        }
        // Goes through the pager positions up to the adapter's item count and pads each fragment
        // found there that is a DownloadScreen.
        with(binding.viewPager.adapter?.itemCount ?: 0) {
            if (this < 0) return@with
            for (index in 0..this) {
                binding.viewPager.getFragmentAt(index, childFragmentManager).also {
                    (it as? DownloadScreen)?.apply {
                        adjustChildPadding(this)
                    }
                }
            }
        }

        (binding.viewPager.getCurrentFragment(childFragmentManager) as? DownloadScreen)?.apply {
            updateChildSpacing(this)
        }
    }

    /**
     * Does nothing until the root has been measured, because the tab layout's position is not
     * final before that. It then updates the screen's spacing. If the overview's top margin is the
     * negative of the screen's selectedPage (for example topMargin -200 and selectedPage 200), the
     * value is left as it is. Otherwise selectedPage is set to the bottom edge of the tab layout,
     * y plus height.
     */
    fun adjustChildPadding(screen: DownloadScreen) {
        if (binding.root.height == 0)
            return
        updateChildSpacing(screen)
        binding.courseOverview.root.layoutParams.let { it1 ->
            if (it1 is ViewGroup.MarginLayoutParams) {
                it1.topMargin
            } else {
                null
            }
        }?.also { topMargin ->
            if (screen.selectedPage == -topMargin) return@also
            screen.selectedPage = binding.tabLayout.y.toInt() + binding.tabLayout.height
        }
    }

    /**
     * If the view model output exists, the action runs at once and any queued action with the same
     * name is dropped. If not, the action is stored under that name and runs in onViewCreated
     * after transform.
     */
    fun runWhenStateReady(name: String, runnable: ((CourseViewModelOutput) -> Unit)) {
        viewModelOutput.let {
            runnable.invoke(
                it ?: run {
                    pendingActions[name] = runnable
                    return
                },
            )
            pendingActions.remove(name)
        }
    }

    /**
     * A completion sheet counts as pending only when its saved state exists and is cancelable.
     */
    fun hasCompletionSheetPending(): Boolean {
        return (viewModel.state.courseCompletionSheet?.isCancelable == true)
    }

    fun hasDescriptionSheetPending(): Boolean {
        return (viewModel.state.detailsSheet?.isCancelable == true)
    }

    private val isSheetExpanded: Boolean
        get() = (userSession.isLoading && userSession.isVisible)

    /**
     * Binds the same course to both the phone overview and the tablet overview, and shows the tabs
     * only if the course is available.
     */
    fun onCourse(placeholderCourse: Course) {
        setTabsVisible(placeholderCourse.isAvailable)
        CourseItemHelper.bindItem(placeholderCourse, binding.courseOverview)
        CourseItemHelper.bindDetails(placeholderCourse, binding.courseOverviewTablet)
    }

    /**
     * Hides the tabs and turns off paging whenever value is false or deviceConfig.isVisible is
     * true. Hidden tabs also reset the selection to the first tab.
     */
    fun setTabsVisible(value: Boolean) {
        isFirstLoad = value
        binding.toolbarTop.rightButton.isVisible = value

        val showTabs = value && !deviceConfig.isVisible
        binding.tabLayout.isVisible = showTabs

        binding.viewPager.isUserInputEnabled = showTabs

        val tabPos =
            binding.tabLayout.selectedTabPosition
        if ((!showTabs) && (tabPos != 0)) {
            resetTabPosition()
        }

        // Without tabs the pager moves up over the space of the tab layout
        binding.viewPager.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Example: with a 48px tab_layout_height, value false and deviceConfig.isVisible
            // false, the pager gets a top margin of -48. In every other case the margin is 0.
            topMargin =
                if (!value && !deviceConfig.isVisible) binding.viewPager.context.resources
                    .getDimension(R.dimen.tab_layout_height).toInt() * -1 else 0
        }
    }

    /**
     * Saves the description and download sheet states, and onResume shows them again. The
     * completion sheet's state is not saved here.
     */
    override fun onPause() {
        viewModel.state.detailsSheet = courseDescriptionSheet?.currentState
        viewModel.state.unitDownloadSheetState = downloadSheet?.currentState
        super.onPause()
    }

    /**
     * A sheet is created on every call, but the 10-second auto-dismiss is scheduled only when
     * viewModel.state does not already mark the completion sheet as showing. That flag lives in
     * viewModel.state, so it survives while the view model does.
     */
    fun showCompletionSheet(sheetState: BottomSheet.SheetState?) {
        // Through the weak reference, the close button and the delayed dismissal do nothing once
        // the fragment has been garbage collected.
        val thisRef = WeakReference(this)
        val completionBinding = SheetContentCourseCompletionBinding.inflate(layoutInflater)
        completionBinding.buttonClose.setOnClickListener {
            thisRef.get()?.completionSheet?.tryDismiss()
        }
        completionSheet = sheetFactory.create(
            ViewSheetContent(completionBinding.root),
            null,
            alpha = 0.01f,
            theme = 0,
            state = sheetState,
            animated = true,
        )
        if (viewModel.state.isShowingCourseCompletionSheet) return
        viewModel.state.isShowingCourseCompletionSheet = true
        // The completion sheet closes by itself after a delay
        val dismissLater: () -> Unit = {
            thisRef.get()?.let { fragment ->
                fragment.viewModel.state.isShowingCourseCompletionSheet = false
                // Any error from dismissing the sheet late is swallowed, so the delayed callback
                // cannot throw on the main looper.
                try {
                    fragment.completionSheet?.tryDismiss(true)
                } catch (e: Throwable) {
                }
            }
        }
        Handler(Looper.getMainLooper()).postDelayed(dismissLater, 10000L)
    }

    fun showCourseDescriptionSheet(sheetState: BottomSheet.SheetState?) {
        // Without a context or a placeholder course, no sheet is created and any earlier sheet
        // reference stays in place.
        val context = this.context ?: return
        val course = viewModel.state.coursePlaceholder ?: return
        courseDescriptionSheet =
            sheetFactory.create(
                TextSheetContent(
                    course.description,
                    context,
                    useHtml = false,
                ),
                CourseDetailsHeader(
                    course.name,
                    course.imageUrl,
                    context,
                ),
                state = sheetState,
                animated = true,
            )
    }

    /**
     * The download-all action is always in the menu group, and the clear action is added only when
     * hasDownloadedContent is true. listOfNotNull drops the missing entry. Each action runs in the
     * dismissal's complete callback, so it starts only after the sheet has closed.
     */
    fun showDownloadSheet(sheetState: BottomSheet.SheetState?) {
        val factory = this.sheetFactory
        val context = this.context ?: return
        val menuItems =
            listOf(
                IosMenuSheet.MenuGroup(
                    *listOfNotNull(
                        IosMenuSheet.MenuButton(
                            title = getString(R.string.course_download_all_button_title),
                            onClick = {
                                resetTabPosition()
                                downloadSheet?.tryDismiss(complete = { showDownloadAll() })
                            },
                        ),
                        if (hasDownloadedContent) {
                            IosMenuSheet.MenuButton(
                                title = getString(R.string.clear_all_downloaded_content),
                                destructive = true,
                                onClick = {
                                    resetTabPosition()
                                    downloadSheet?.tryDismiss(complete = { clearAllDownloads() })
                                },
                            )
                        } else {
                            null
                        },
                    ).toTypedArray(),
                ),
                IosMenuSheet.MenuButton(
                    title = getString(R.string.dialog_action_cancel),
                    bold = true,
                ) {
                    downloadSheet?.tryDismiss()
                },
            )
        downloadSheet =
            factory.create(
                IosMenuSheet(
                    context = context,
                    items = menuItems,
                ),
                null,
                background = ContextCompat.getDrawable(binding.root.context, android.R.color.transparent),
                alpha = 0f,
                state = sheetState,
            )
    }

    /**
     * Moves back to the first tab, then invokes a ContentReadyEmitter built for this fragment.
     */
    private fun showDownloadAll() {
        resetTabPosition()
        ContentReadyEmitter(this)()
    }

    /**
     * Moves back to the first tab, then invokes a ContentErrorEmitter built for this fragment.
     */
    private fun clearAllDownloads() {
        resetTabPosition()
        ContentErrorEmitter(this)()
    }

    /**
     * Any exception thrown while selecting the first tab is ignored.
     */
    fun resetTabPosition() {
        runCatching {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0), true)
        }
    }

    /**
     * The loading offset is 0 when deviceConfig.isVisible and userSession.isLoading are both true.
     * Otherwise it is the description height when deviceConfig.isVisible is true, and the
     * description-plus-tabs height when it is false. The visible item count is 0 when
     * deviceConfig.isVisible is true and the tabs height otherwise. Both values fall back to 0
     * when there is no context.
     */
    fun updateChildSpacing(it: DownloadScreen) {
        val isTablet = deviceConfig.isVisible
        it.setLoadingProgress(
            (
                if (isTablet && userSession.isLoading) 0 else {
                    if (deviceConfig.isVisible) {
                        context?.theme?.resources?.getDimensionPixelSize(R.dimen.course_details_course_description_height)
                    } else {
                        context?.theme?.resources?.getDimensionPixelSize(R.dimen.course_details_course_description_plus_tabs_height)
                    }
                }
            ) ?: 0)
        it.setVisibleItemCount(
            (
                if (deviceConfig.isVisible) 0 else {
                    context?.theme?.resources?.getDimensionPixelSize(R.dimen.tabs_height)
                }
            ) ?: 0)
    }
}
