/*
 * Runs a started test. It takes the course and unit from viewRef's state, loads the unit, and
 * fills a pager with one page per question. It also tracks progress, counts down a timed test and
 * submits the answers. Answers move from the pages into the view model by position in keepAnswers,
 * which runs on each page change and before every submit. After a submit the adapter turns to
 * review mode, and the report reloads the unit. Events and the submit's running state drive the
 * error text, dialogs and overlay.
 */
package app.test2

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.factory.Screen
import app.factory.UnitFactory
import app.model3.Course
import app.navigation2.BaseFragmentEntry
import app.quiz.QuestionFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentTestBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import mediaui.Analytics
import mediaui.DialogPresenter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import java.lang.ref.WeakReference

/**
 * The pages of a started test or survey: one question a page, the time left when the test has a
 * time limit, the numbers of the questions left unanswered, and the submit of the answers.
 */
class TestFragment : BaseFragment(R.layout.fragment_test) {

    private val testViewModel: UnitFeedbackViewModel by viewModel()
    private val bindingDelegate by viewBinding(FragmentTestBinding::bind)
    private val dialogPresenter: DialogPresenter by inject()

    val pagerAdapter by lazy { TestPagerAdapter(this, testViewModel) }

    fun getViewModel() = testViewModel

    fun getBinding() = bindingDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The unit started on the start screen is the one answered here.
        testViewModel.viewRef.get()?.state?.let { start ->
            testViewModel.state.courseId = start.courseId
            // A null unit leaves questionId and fetchedUnit as they were; only the course id is
            // taken.
            start.unit?.let {
                testViewModel.state.questionId = it.getId()
                testViewModel.state.fetchedUnit = it
            }
        }
        // Each question page's submit submits the answers, from the page made last too: the pager
        // makes a page after it tells of its selection, which keepAnswers follows.
        childFragmentManager.addFragmentOnAttachListener { _, page ->
            (page as? QuestionFragment)?.setOnSubmitListener { submit(UnitFeedbackViewModel.SubmitContext.ManualSubmit) }
        }
        bindingDelegate.pager.adapter = pagerAdapter
        bindingDelegate.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Answers are stored before progress is redrawn, so a page change keeps what was
                // on the page just left.
                keepAnswers()
                updateProgress()
            }
        })
        // updateProgress disables Previous on the first page and Next on the last, so these taps
        // stay in range.
        bindingDelegate.buttonPrevious.setOnClickListener { bindingDelegate.pager.currentItem -= 1 }
        bindingDelegate.buttonNext.setOnClickListener { bindingDelegate.pager.currentItem += 1 }
        bindingDelegate.buttonReport.setOnClickListener { openReport() }

        // Loads the unit once; a load error is sent into the view model's events, which
        // TestErrorHandler receives.
        testViewModel.unitLoader(Observable.just(Unit))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnitUpdatedHandler(this), { testViewModel.events.onNext(UnitFeedbackViewModel.UiEvent.FailureEvent(it)) })
            .autoCleared()
        testViewModel.events.subscribe(TestErrorHandler(this)).autoCleared()
        testViewModel.submitLoader.isRunning.subscribe(SubmittingOverlayHandler(this)).autoCleared()
        dialogPresenter.setOnOptionSelected(ExitDialogHandler(this))
    }

    /**
     * Shows the questions of the unit and starts the countdown of a timed test.
     */
    fun unitUpdated(unit: Course) {
        // Clearing before adding makes the pages mirror the unit's items; a null item list leaves
        // no pages.
        pagerAdapter.units.clear()
        pagerAdapter.units.addAll(unit.getItems().orEmpty())
        pagerAdapter.notifyDataSetChanged()
        // Jumps to the index kept in the view model, without animation.
        bindingDelegate.pager.setCurrentItem(testViewModel.state.index, false)
        updateProgress()
        val limit = unit.getSettings()?.getTimeLimit()
        // A null or zero limit hides the timer and starts no countdown.
        bindingDelegate.textTimer.isVisible = limit != null && limit > 0
        if (limit != null && limit > 0) {
            // The tick holds the fragment only weakly, so a tick arriving after the fragment is
            // gone does nothing.
            val ref = WeakReference(this)
            testViewModel.startTimer(limit) { ref.get()?.timerTicked() }
        }
    }

    private fun timerTicked() {
        val seconds = testViewModel.remainingSeconds
        // With 125 seconds left, the text gets 2 and 5: the minutes and the seconds.
        bindingDelegate.textTimer.text = getString(R.string.test_time_left, seconds / 60, seconds % 60)
        // When the time is up the answers given so far are submitted as they are.
        if (testViewModel.timeUp) submit(UnitFeedbackViewModel.SubmitContext.ForcedSubmit)
    }

    /**
     * Keeps the answer of every question page on screen in the view model, by its position.
     */
    fun keepAnswers() {
        // Pages are looked up by the 'f' plus position tag, so a page the pager has not created is
        // skipped.
        for (position in 0 until pagerAdapter.itemCount) {
            val page = childFragmentManager.findFragmentByTag("f$position") as? QuestionFragment ?: continue
            page.setOnSubmitListener { submit(UnitFeedbackViewModel.SubmitContext.ManualSubmit) }
            // runCatching drops a page whose answer cannot be read, so the loop goes on and that
            // position keeps its earlier answer.
            runCatching { testViewModel.answers[position] = page.answerState.question }
        }
    }

    fun submit(context: UnitFeedbackViewModel.SubmitContext) {
        // Gathering the answers first makes the submit send what the pages hold now.
        keepAnswers()
        // The flag is true only for an Analytics.Result.Success. Any other result still reaches
        // onTestCompleted as not submitted, and an error shows the error dialog.
        testViewModel.submitLoader(Observable.just(context))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTestCompleted(it is Analytics.Result.Success) }, { handleTestError(UnitFeedbackViewModel.UiEvent.FailureEvent(it)) })
            .autoCleared()
    }

    fun updateProgress() {
        // With 10 questions on index 0, the text reads 1 of 10, Previous is disabled and Next
        // enabled; on index 9, Next is disabled.
        val total = pagerAdapter.itemCount
        bindingDelegate.textProgress.text = getString(R.string.test_progress, bindingDelegate.pager.currentItem + 1, total)
        bindingDelegate.buttonPrevious.isEnabled = bindingDelegate.pager.currentItem > 0
        bindingDelegate.buttonNext.isEnabled = bindingDelegate.pager.currentItem < total - 1
    }

    fun handleTestError(event: UnitFeedbackViewModel.UiEvent) {
        when (event) {
            is UnitFeedbackViewModel.UiEvent.UnansweredEvent -> {
                // Unanswered numbers 2 and 5 are shown as '2, 5'.
                val numbers = (event.payload as UnitFeedbackViewModel.UnansweredPayload.UnansweredUnits).unitNumbers
                bindingDelegate.textUnanswered.isVisible = true
                bindingDelegate.textUnanswered.text = getString(R.string.test_unanswered_questions, numbers.joinToString(", "))
            }
            is UnitFeedbackViewModel.UiEvent.FailureEvent -> dialogPresenter.createErrorDialog(event.error)
            else -> Unit
        }
    }

    fun showSubmittingOverlay(submitting: Boolean) {
        bindingDelegate.overlaySubmitting.isVisible = submitting
    }

    /**
     * After the submit the pages turn to review, and the toolbar gives way to the result.
     */
    fun onTestCompleted(completed: Boolean) {
        // The countdown stops with the submit.
        testViewModel.stopTimer()
        pagerAdapter.reviewMode = true
        ToolbarVisibilityHandler(this).invoke(true)
        bindingDelegate.textResult.isVisible = true
        bindingDelegate.textResult.text = getString(
            if (completed) R.string.test_result_submitted else R.string.test_result_not_submitted
        )
        // The report button appears only after a successful submit.
        bindingDelegate.buttonReport.isVisible = completed
    }

    /**
     * Opens the report of the submitted answers: the unit is read again from the server, with the
     * answers as it scored them.
     */
    fun openReport() {
        // Cleared before the load, since the report needs the unit as scored rather than the one
        // kept from the start.
        testViewModel.state.fetchedUnit = null
        testViewModel.unitLoader(Observable.just(Unit))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.push(BaseFragmentEntry(Screen.TEST_REPORT, UnitFactory(it))) }, { handleTestError(UnitFeedbackViewModel.UiEvent.FailureEvent(it)) })
            .autoCleared()
    }

    override fun onDestroyView() {
        // Nor does it tick on without the screen's view.
        testViewModel.stopTimer()
        super.onDestroyView()
    }

    /**
     * Returning true consumes the back press; the screen stays until an option of the exit dialog
     * is handled.
     */
    override fun handleBackPress(): Boolean {
        dialogPresenter.createDialog(
            message = getString(R.string.test_exit_message),
            id = "DialogExit",
            options = listOf(
                DialogPresenter.SelectableDialog.DialogOption(getString(R.string.test_exit), id = "ButtonExit", isDestructive = true),
                DialogPresenter.SelectableDialog.DialogOption(getString(R.string.test_stay), id = "ButtonStay", isPrimary = false)
            )
        )
        return true
    }

    fun finishTest() {
        router.pop()
    }

    companion object
}
