/*
 * Base fragment for one quiz question; subclasses supply the layout, the scroll metrics and the
 * scrolling itself. On resume it expands the sheet controller, then waits for layout and posts a
 * scroll correction, so that content ending above the viewport bottom is pulled back into place.
 * The submit button then forwards clicks to the listener stored by setOnSubmitListener. When the
 * view is created with an enabled answer state, the button is switched to survey or test submit
 * mode. Back presses go to a parent BaseFragment when one exists.
 */
package app.quiz

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.LayoutRes
import app.model3.CourseItem
import app.model3.Question
import androidx.core.view.doOnLayout
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import mediaui.SheetController
import org.koin.android.ext.android.inject
import question.ui.QuestionView
import ui.base.BaseFragment

abstract class QuestionFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId),
    QuestionView {
    /**
     * Height of view which can display fragment content
     */
    protected abstract val viewportHeight: Int

    /**
     * How much space does content take. Used to adjust scroll position
     */
    protected abstract val contentHeight: Int

    /**
     * Scroll position expressed as a number of pixels from top
     */
    protected abstract val scrollOffset: Int

    /**
     * Set by setOnSubmitListener; until then, submit clicks do nothing.
     */
    private var onDone: (() -> Unit)? = null
    private val viewModel: SheetController by inject()

    /**
     * Share of the content height used when adjusting the scroll position
     */
    private val scrollRatio = 0.3F
    abstract fun smoothScrollTo(
        position: Int,
        smooth: Boolean
    )

    /**
     * With a BaseFragment parent, the parent's answer is returned; otherwise the default handling
     * runs and the press is reported as handled.
     */
    override fun handleBackPress(): Boolean {
        var handled = true
        val parent = parentFragment
        if (parent is BaseFragment) {
            handled = parent.handleBackPress()
        } else {
            super.handleBackPress()
        }
        return handled
    }

    open fun bindQuestion(item: CourseItem, readOnly: Boolean, showFeedback: Boolean, answers: Question) {
        pendingAction = {
            answerState._state = QuestionStateImpl(item, readOnly, showFeedback)
            answerState.question = answers
        }
    }

    /**
     * Corrects the scroll position when it runs past the end of the content
     */
    open fun adjustScroll() {
        // Posted to the main looper, so the metrics are read in a later message rather than inside
        // the layout callback.
        Handler(Looper.getMainLooper()).post {
            try {
                if (scrollOffset + viewportHeight > contentHeight) {
                    // Example: content 1200, viewport 600 and offset 900 give 1500 > 1200, so the
                    // threshold is 360. The offset exceeds it, so the view scrolls smoothly to the
                    // larger of 600 and 360, which is 600.
                    val expectationToFix =
                        (contentHeight * scrollRatio).toInt()
                    if (scrollOffset > expectationToFix) {
                        val minRequired =
                            contentHeight - viewportHeight
                        // Scroll to the larger of the last content offset and the ratio-based offset
                        val corrected = if (minRequired > expectationToFix) minRequired else expectationToFix
                        smoothScrollTo(corrected, true)
                    } else {
                        // When the offset is at or below the threshold, the view jumps to the
                        // threshold without animation.
                        smoothScrollTo(expectationToFix, false)
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun setOnSubmitListener(onDone: () -> Unit) {
        this.onDone = onDone
    }

    override fun onResume() {
        super.onResume()
        viewModel.setExpanded(true)
        val parentView = view
        parentView?.doOnLayout { adjustScroll() }
        val button = submitButton
        button?.setOnClickListener { if (onDone != null) onDone!!.invoke() }
    }

    override fun onViewCreated(
        view: View,
        saved: Bundle?
    ) {
        super.onViewCreated(view, saved)

        val state = answerState.state
        if (state != null && state.isEnabled) {
            val button = submitButton
            val current = answerState.state
            button?.state = (if (current != null && current.isSurvey) QuestionSubmitButton.SubmitState.SUBMIT_SURVEY else QuestionSubmitButton.SubmitState.SUBMIT_TEST)
        }
    }
}
