/*
 * Hosts a ViewPager2 of course unit pages and overlays question and feedback bottom sheets for the
 * unit on screen. Swiping is off, so the previous and next buttons drive paging. Each enables
 * itself only once the view model reports that the neighbouring unit loads. onViewCreated builds
 * the adapter and bottom-bar controller, then wires Rx streams where each refreshTrigger emission
 * reloads the unit, and the results drive rendering, page changes, completion handling and error
 * popups. The page-change and fragment-transaction callbacks are registered in onResume and
 * removed in onPause. State that must outlive a pause, such as unit id, sheet states, the
 * full-screen flag and a pending completion, is kept in viewModel.state rather than in fields.
 */
package app.course.unit

import android.content.Context
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import content.types.getItems
import content.types.resolveType
import app.model3.ContentType
import app.model3.Course
import app.model3.ItemAction
import app.rx.ObservableStream
import app.rx.toSharedIgnoringErrors
import app.rx.toSharedWithErrorHandler
import app.rx.startWithElement
import app.rx.toSharedLazy
import ui.base.BaseFragment
import ui.base.hideKeyboard
import mediaui.BottomSheet
import mediaui.ErrorMessageMapper
import mediaui.SheetController
import mediaui.Dialog
import question.ui.QuestionView
import question.ui.QuestionViewFactory
import app.ui.sheets.FragmentSheetContent
import app.ui.sheets.QuestionSheetHeader
import app.ui.sheets.SheetHeaderText
import app.ui.sheets.SlideSheetAnimator
import app.ui.sheets.TextSheetContent
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat
import app.util.findActivity
import app.rx.IgnoreErrorHandler
import app.rx.toSharedLazy
import util.nullable.OptionalResult
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitBinding
import com.ixnolor.android.core.application.ui.MainActivity
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class UnitFragment : BaseFragment(R.layout.fragment_unit) {

    var questionSheet: BottomSheet? = null
    var feedbackSheet: BottomSheet? = null
    lateinit var adapter: UnitPagerAdapter
    var pageController: BottomBarController? = null
    /**
     * Its value at each refreshTrigger emission is what gets passed to loadUnit by the stream
     * built in onViewCreated.
     */
    var isPaused: Boolean = false
    var isQuestionShown = false
    var previousSubscription: Disposable? = null
    var nextSubscription: Disposable? = null
    /**
     * Starts at -1 so the first onPageScrolled call always differs from it and runs the
     * page-update block.
     */
    var currentPosition: Int = -1
    /**
     * Being a BehaviorSubject, it replays its latest answer record to a new subscriber; the
     * completions stream in onViewCreated reads from it.
     */
    val completeTriggerSubject = BehaviorSubject.create<SingleUnitViewModel.AnswerRecord>()
    /**
     * Every emission restarts the unit load through switchMap in onViewCreated; onViewCreated and
     * onQuestionCompleted emit into it.
     */
    val refreshTrigger = BehaviorSubject.create<Unit>()

    val viewModel: SingleUnitViewModel by viewModel()
    val binding by FragmentViewBindingDelegate(this, FragmentUnitBinding::bind)

    val contentFactory: QuestionViewFactory by inject()
    val sheetViewModel: BottomSheet.BottomSheetFactory by inject()
    val sheetHolder = inject<ErrorMessageMapper>()
    val sheetState = inject<Dialog.DialogBuilder>()
    val sheetController: SheetController by inject()

    /**
     * onPageScrolled fires many times during one scroll; the position check makes its body run
     * once per change of position.
     */
    val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position != currentPosition) {
                pageController?.currentUnit = adapter.getItem(position)
                findCurrentFragment()?.also { page ->
                    page.updateCurrentUnit()
                    // Each page is logged only once until it is left again
                    if (page.viewModel.state.wasLogged.not()) {
                        page.viewModel.state.wasLogged = true
                        page.viewModel.state.unit?.also {
                            page.logger.logCourseEvent(it, "Position: " + page.viewModel.state.position)
                        } ?: page.logger.logInfo("Unit is null!")
                    }
                }
                currentPosition = position
            }
        }

        override fun onPageSelected(position: Int) {
            // Compares against the index stored before this selection, so the page being left is
            // suspended and its logged flag is cleared; it will be logged again when it is
            // revisited. On the first selection no page is left.
            if (viewModel.state.previouslyShownUnitPosition > -1 && position != viewModel.state.previouslyShownUnitPosition)
                findCurrentFragment()?.also {
                    it.suspendChild()
                    it.viewModel.state.wasLogged = false
                }
            // When the adapter has no item at this position, the title and buttons stay as they
            // were, but the stored previous position is still updated below.
            adapter.getItem(position)?.also {
                viewModel.state.unitId = it.getId()
                binding.toolbarTop.title = when (resolveType(it)) {
                    ContentType.test -> getString(R.string.test_title)
                    ContentType.survey -> getString(R.string.survey_title)
                    else -> it.getName()
                }

                // Both buttons are disabled first and enabled only when loadUnitAt for the
                // neighbour emits true. For example, selecting position 3 checks index 2 for
                // previous and index 4 for next. The currentItem check drops a result that arrives
                // after the user has moved on.
                if (position < 1) {
                    binding.buttonPrevious.isEnabled = false
                } else {
                    binding.buttonPrevious.isEnabled = false
                    val toLoad = position - 1
                    // Disposing the older lookup stops a result for an earlier selection from
                    // toggling the button.
                    previousSubscription?.dispose()
                    previousSubscription = viewModel.loadUnitAt(toLoad)
                        .subscribe { if (position == binding.pager.currentItem) binding.buttonPrevious.isEnabled = it }
                }
                if (position > adapter.itemCount) {
                    binding.buttonNext.isEnabled = false
                } else {
                    binding.buttonNext.isEnabled = false
                    val toLoad = position + 1
                    nextSubscription?.dispose()
                    // The subscriber holds only a weak reference, so once the fragment is
                    // collected a late result is dropped.
                    val reference = WeakReference(this@UnitFragment)
                    nextSubscription = viewModel.loadUnitAt(toLoad)
                        .subscribe {
                            val fragment = reference.get() ?: return@subscribe
                            if (position == fragment.binding.pager.currentItem) fragment.binding.buttonNext.isEnabled = it
                        }
                }
            }
            viewModel.state.previouslyShownUnitPosition = position
        }
    }

    /**
     * FragmentStateAdapter calls this before it adds or removes a page fragment. An added
     * container shows its child; a removed one has its child suspended and then destroyed, in that
     * order.
     */
    val lifecycleCallback = object : FragmentStateAdapter.FragmentTransactionCallback() {
        override fun onFragmentPreAdded(fragment: Fragment): FragmentStateAdapter.FragmentTransactionCallback.OnPostEventListener {
            (fragment as? UnitContainerFragment)?.displayChild()
            return super.onFragmentPreAdded(fragment)
        }

        override fun onFragmentPreRemoved(fragment: Fragment): FragmentStateAdapter.FragmentTransactionCallback.OnPostEventListener {
            (fragment as? UnitContainerFragment)?.apply {
                suspendChild()
                destroyChild()
            }
            return super.onFragmentPreRemoved(fragment)
        }
    }

    /**
     * The first back press only closes an open sheet, the feedback sheet before the question
     * sheet, and returns false without leaving. Otherwise it removes the content fragment, tears
     * down the current page's child, and, when config.isEnabled() is false, starts a reload of
     * answers for the last viewed unit whose result is ignored. It then hands over to the base
     * class and returns true.
     */
    override fun handleBackPress(): Boolean {
        if (feedbackSheet != null) {
            feedbackSheet?.tryDismiss()
            feedbackSheet = null
            return false
        }
        if (questionSheet != null) {
            questionSheet?.tryDismiss()
            questionSheet = null
            return false
        }

        removeContentFragment()
        findCurrentFragment()?.also {
            it.suspendChild()
            it.destroyChild()
        }
        val presenter = viewModel
        val unit = presenter.state.unitCache.firstOrNull { it.getId() == presenter.state.lastUnitViewedId }
        if (unit != null && !presenter.config.isEnabled())
            presenter.useCase.loadAnswers(
                unit.getId(),
                presenter.state.courseId
            ).map { unit }.toSharedLazy().subscribeOnNext(IgnoreUnit)
        super.handleBackPress()
        return true
    }


    /**
     * The tagged fragment is looked up in the activity's support fragment manager, not in
     * childFragmentManager. Nothing happens when the context is gone, the activity is no
     * FragmentActivity, or no fragment has the tag.
     */
    fun removeContentFragment() {
        context?.also { c ->
            (findActivity(c) as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("FragmentContentTag")?.also { f ->
                (findActivity(c) as? FragmentActivity)?.supportFragmentManager?.beginTransaction()?.apply {
                    remove(f)
                }?.commit()
            }
        }
    }

    /**
     * Returns early when the stored flag already matches, unless force is set; onResume forces it
     * because a new view starts from its default layout while the stored flag may already be true.
     */
    fun applyFullScreen(
        isFullScreen: Boolean,
        animate: Boolean,
        force: Boolean
    ) {
        if (viewModel.state.isFullScreen == isFullScreen && force.not())
            return

        val set = ConstraintSet()
        set.clone(binding.root)

        // Both vertical anchors of each toolbar are cleared first, so only the connections made
        // below remain.
        set.clear(binding.toolbarTop.id, ConstraintSet.TOP)
        set.clear(binding.toolbarTop.id, ConstraintSet.BOTTOM)

        set.clear(binding.toolbarBottom.id, ConstraintSet.BOTTOM)
        set.clear(binding.toolbarBottom.id, ConstraintSet.TOP)

        // Full screen pushes both toolbars out of the parent bounds
        if (isFullScreen) {
            // Anchoring the top toolbar's bottom to the parent's top places it just above the
            // screen; the bottom toolbar's top to the parent's bottom places it just below.
            set.connect(binding.toolbarTop.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(binding.toolbarBottom.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            set.connect(binding.toolbarTop.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(binding.toolbarBottom.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        // beginDelayedTransition has to run before applyTo so the constraint change is animated
        // instead of jumping.
        if (animate) {
            val changeBounds = ChangeBounds()
            changeBounds.duration = resources.getInteger(R.integer.animation_duration).toLong()
            TransitionManager.beginDelayedTransition(binding.root, changeBounds)
        }
        set.applyTo(binding.root)
        binding.buttonExitFullScreen.isVisible = isFullScreen
        viewModel.state.isFullScreen = isFullScreen
    }

    /**
     * Looks up the unit whose id equals viewModel.state.unitId in the unitCache of the adapter's
     * presenter; returns null when that presenter reference is empty or the unit is not cached.
     */
    fun getCurrentUnit(): Course? {
        val pagerAdapter = adapter
        val unitId = viewModel.state.unitId
        val state = pagerAdapter.presenter.get()?.state ?: return null

        return state.unitCache.firstOrNull { it.getId() == unitId }
    }

    /**
     * Scans the pager's page fragments in childFragmentManager for the one whose unit id equals
     * the selected unit id. A negative selected id means nothing is selected yet, and pages
     * without a unit count as -1, so they never match.
     */
    internal fun findCurrentFragment(): UnitContainerFragment? {
        if (viewModel.state.unitId < 0)
            return null
        for (f in childFragmentManager.fragments) {
            val page = f as? UnitContainerFragment
            val unit = page?.viewModel?.state?.unit?.getId() ?: -1
            if (unit > -1 && unit == viewModel.state.unitId)
                return page
        }
        return null
    }

    /**
     * The question view is looked up in the activity's fragment manager under the same tag that
     * removeContentFragment removes.
     */
    fun findQuestionFragment(c: Context): QuestionView? {
        return (findActivity(c) as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("FragmentContentTag") as? QuestionView
    }

    /**
     * runCatching turns any exception thrown here into a null result.
     */
    fun goToNextUnit(): Unit? = kotlin.runCatching<Unit> {
        hideKeyboard()
        pageController?.setLocked(false)
        // On the last page leaving the pager takes the place of moving forward
        if (binding.pager.currentItem > adapter.itemCount - 2) {
            handleBackPress()
        } else {
            removeContentFragment()
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
        }
    }.getOrNull()

    /**
     * The feedback text is cached with the id of its unit and rebuilt from the subtitle of the
     * unit's first item only when blank or from another unit; a null subtitle becomes an empty
     * string. No sheet opens if the text is still blank or the unit has no items.
     */
    fun showFeedbackSheet(state: BottomSheet.SheetState?) {
        val context = context ?: return
        val unit = getCurrentUnit() ?: return

        if (viewModel.state.feedbackText.isBlank() ||
            (viewModel.state.feedbackUnitId != unit.getId())
        ) {
            val first = getItems(unit)?.firstOrNull() ?: return

            viewModel.state.feedbackText = first.getSubtitle() ?: ""
            viewModel.state.feedbackUnitId = unit.getId()

            if (viewModel.state.feedbackText.isBlank())
                return
        }

        feedbackSheet = sheetViewModel.create(
            TextSheetContent(viewModel.state.feedbackText, context, useHtml = true),
            SheetHeaderText(
                getString(R.string.unit_question_feedback_title),
                context, true, R.drawable.ic_feedback_again
            ),
            state = state,
        )
    }

    /**
     * The sheet builds its content lazily. The lambda returns null when the fragment is gone, the
     * unit has no first item or the factory creates no view; otherwise the new question view gets
     * a submit listener that holds only weak references.
     */
    fun showQuestionSheet(state: BottomSheet.SheetState?) {
        val context = context ?: return
        val reference = WeakReference(this)
        questionSheet = sheetViewModel.create(
            FragmentSheetContent(context) {
                val fragment = reference.get()
                var content: Fragment? = null
                if (fragment != null) {
                    val first = fragment.getCurrentUnit()?.getItems()?.firstOrNull()
                    if (first != null) {
                        val question = fragment.contentFactory.create(first, false, false, null) ?: return@FragmentSheetContent null
                        val questionRef = WeakReference(question)
                        val ownerRef = WeakReference(this)
                        question.setOnSubmitListener(QuestionSubmitListener(questionRef, ownerRef))
                        content = question as Fragment
                    }
                }
                content
            },
            QuestionSheetHeader(context),
            background = ContextCompat.getDrawable(context, R.drawable.bg_question_sheet),
            state = state,
            dismissible = true,
            animator = SlideSheetAnimator(),
        )
        // If a question view already sits under the content tag, for example when a sheet is
        // restored, it gets a fresh submit listener too.
        this.context?.also { c ->
            findQuestionFragment(c)?.also { question ->
                val questionRef = WeakReference(question)
                val ownerRef = WeakReference(this)
                question.setOnSubmitListener(QuestionSubmitListener(questionRef, ownerRef))
            }
        }
    }

    /**
     * Dismisses the sheet, unlocks the bottom bar, records whether the answer completed, then
     * emits refreshTrigger so the unit is reloaded.
     */
    fun onQuestionCompleted(result: SingleUnitViewModel.AnswerResult) {
        questionSheet?.tryDismiss()
        pageController?.setLocked(false)
        isQuestionShown = result.answer.completed
        refreshTrigger.onNext(Unit)
    }

    override fun onDestroy() {
        (activity as? MainActivity)?.setKeepScreenOn(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller was built from this view's binding, so it is dropped with the view.
        pageController = null
    }

    override fun onPause() {
        // Sheet states are saved before pausing so onResume can reopen the same sheets.
        viewModel.state.questionSheetState = questionSheet?.currentState
        viewModel.state.feedbackSheetState = feedbackSheet?.currentState
        super.onPause()
        // With the callbacks unregistered, paging and fragment transactions during a pause update
        // neither buttons nor logging.
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        adapter.unregisterFragmentTransactionCallback(lifecycleCallback)
    }

    override fun onResume() {
        super.onResume()
        sheetController.setExpanded(true)

        pageController?.currentUnit = getCurrentUnit()
        binding.pager.registerOnPageChangeCallback(pageChangeListener)
        adapter.registerFragmentTransactionCallback(lifecycleCallback)

        when (getCurrentUnit()?.getInputType()) {
            ItemAction.question -> {
                // Replays a completion that arrived while this screen was paused
                viewModel.state.lastCompletionResult?.also {
                    // The stored result is applied only if it belongs to the unit now shown;
                    // otherwise it stays stored for a later resume.
                    val (unit, result) = it
                    if (unit == getCurrentUnit()?.getId()) {
                        viewModel.state.lastCompletionResult = null
                        onQuestionCompleted(result)
                        // Clearing the saved sheet state keeps the question sheet from reopening
                        // below after the question is already complete.
                        viewModel.state.questionSheetState = null
                    }
                }
            }
            else -> {}
        }

        // Sheets are restored only when their saved state is cancelable; the state is then cleared
        // so a later resume does not open them twice.
        viewModel.state.questionSheetState?.also {
            if (it.isCancelable) {
                showQuestionSheet(viewModel.state.questionSheetState)
                viewModel.state.questionSheetState = null
            }
        }

        viewModel.state.feedbackSheetState?.also {
            if (it.isCancelable) {
                showFeedbackSheet(viewModel.state.feedbackSheetState)
                viewModel.state.feedbackSheetState = null
            }
        }
        applyFullScreen(viewModel.state.isFullScreen, animate = false, force = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = UnitPagerAdapter(this, viewModel)
        binding.toolbarTop.rightButton.visibility = View.GONE
        // Disabling swipes leaves the buttons, the back path and goToNextUnit as the only ways to
        // change page.
        binding.pager.isUserInputEnabled = false
        binding.buttonPrevious.isEnabled = false
        binding.buttonNext.isEnabled = false
        context?.also {
            val reference = WeakReference(this)
            pageController = BottomBarController(it, binding, ControllerCallback(reference))
        }
        binding.toolbarTop.leftButton.setOnClickListener { handleBackPress() }
        binding.buttonPrevious.setOnClickListener { binding.pager.setCurrentItem(binding.pager.currentItem - 1, true) }
        binding.buttonNext.setOnClickListener { goToNextUnit() }
        binding.toolbarTop.rightButton.setOnClickListener { applyFullScreen(true, animate = true, force = false) }
        binding.buttonExitFullScreen.setOnClickListener { applyFullScreen(false, animate = true, force = false) }

        // startWithElement makes the chain emit false as soon as it is subscribed, before any
        // trigger arrives.
        val intents = refreshTrigger.map { isPaused }.startWithElement(false)
        val completeIntent = completeTriggerSubject.toSharedIgnoringErrors()

        val presenter = viewModel
        // A new refresh trigger drops the load still running for the trigger before it.
        val loader = intents.switchMap { presenter.loadUnit(it) }

        // Only loads for which HasPageFilter passes become view states.
        val renders = loader.map {
            presenter.mapState(it)
        }.filter(HasPageFilter)
            .map(ViewStateMapper)
        // Only loads whose index lookup unitFound accepts reach PageChangeHandler.
        val units = loader.map {
            presenter.indexFind(it)
        }.filter { presenter.unitFound(it) }
        // ValidityStateHandler runs as a side effect on each loading emission before
        // ScoreAnimationHandler receives it.
        val validity = presenter.unitStateLoader.loading.doOnNext(ValidityStateHandler(presenter)).toSharedLazy()

        val completions = completeIntent.flatMap { presenter.completion(it) }
        // Merges the unit cache, with its errors ignored, and the state subject, each wrapped as
        // an optional result, into one stream for the error popup handler.
        val progress =
            ObservableStream.mergeOptional(
                presenter.unitCache.toSharedWithErrorHandler(IgnoreErrorHandler),
                presenter.stateSubject.map { OptionalResult(it) }.toSharedIgnoringErrors()
            )

        // This subscription goes into disposables, while the others below use autoCleared.
        disposables.add(
            ObservableStream.zipTwo(renders, loader, CourseUnitsZipper).subscribeOnNext(UnitsLoadedHandler(this))
        )

        units.subscribeOnNext(PageChangeHandler(this)).autoCleared()

        val reference = WeakReference(this)
        completions.subscribeOnNext(SubmitResultHandler(this, reference)).autoCleared()

        validity.subscribeOnNext(ScoreAnimationHandler(this)).autoCleared()

        progress.subscribeOnNext(ErrorPopupHandler(this)).autoCleared()

        // Emitted after every subscription is in place, so the load it starts reaches all
        // handlers.
        refreshTrigger.onNext(Unit)
    }

    /**
     * Being sealed, a when over these four events can be exhaustive without an else branch.
     */
    sealed class UnitEvent {
        class UnitSelected(
            val unit: Course
        ) : UnitEvent()
        object Dismissed : UnitEvent()
        class AnswerSubmitted(
            val record: SingleUnitViewModel.AnswerRecord
        ) : UnitEvent()
        object Completed : UnitEvent()
    }

    companion object
}
