/*
 * Shows a free-text quiz question: the question text (from a Base64-decoded name) in an expandable
 * view above an edit text and a submit button. Typed text is mirrored into the shared
 * UnitAnswersStore by ReplyTextWatcher. Height and offset values are worked out from the current
 * view layout. adjustScroll is re-run when the question's height changes and, while the fragment
 * is resumed, when the visible window height changes.
 */
package app.unit.answers

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.quiz.QuestionFragment
import app.util2.decodeBase64
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentQuestionExpandableTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionFreeTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionSubmitButtonBinding
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class QuestionFreeTextFragment : QuestionFragment(R.layout.fragment_question_free_text) {
    private val viewModel: UnitAnswersStore by viewModel()
    override val answerState: UnitAnswersStore
        get() = viewModel
    val bindingQuestion: FragmentQuestionExpandableTextBinding by viewBinding(FragmentQuestionExpandableTextBinding::bind)
    val binding: FragmentQuestionFreeTextBinding by viewBinding(FragmentQuestionFreeTextBinding::bind)
    private val bindingSubmit: FragmentQuestionSubmitButtonBinding by viewBinding(FragmentQuestionSubmitButtonBinding::bind)
    override val submitButton: QuestionSubmitButton
        get() = bindingSubmit.buttonSubmit

    /**
     * Edit text height plus its vertical margins; for example, height 300 with margins 16 and 8
     * gives 324. Margins count as 0 when the layout params are not MarginLayoutParams.
     */
    override val viewportHeight: Int get() {
        val editText = binding.editText
        return editText.height + ((editText.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((editText.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
    }

    // Height left for the question text between the top of the screen and the submit button
    override val contentHeight: Int get() = runCatching {
        // Example: submit container at y 1200 with root padding 24/0 gives 1176; question margins
        // 8/8 and padding 4/4 leave 1152; edit text margins 16/8 leave 1128. Any exception, such
        // as reading a binding with no view, makes the result 0.
        val submitTop = bindingSubmit.bottomContainer.y.toInt()
        val paddingTop = binding.root.paddingTop
        val paddingBottom = binding.root.paddingBottom
        val contentAvailableHeight = submitTop - paddingTop - paddingBottom
        val expandableText = bindingQuestion.expandableQuestion
        val expandableTextLayoutParams =
            (expandableText.layoutParams as? ViewGroup.MarginLayoutParams)
        val expandableTextAvailableHeight =
            contentAvailableHeight -
                    (expandableTextLayoutParams?.topMargin ?: 0) -
                    (expandableTextLayoutParams?.bottomMargin ?: 0) -
                    expandableText.paddingTop -
                    expandableText.paddingBottom
        val editText = binding.editText
        val editTextLayoutParams =
            (editText.layoutParams as? ViewGroup.MarginLayoutParams)
        val editTextAvailableHeight =
            expandableTextAvailableHeight -
                    (editTextLayoutParams?.topMargin ?: 0) -
                    (editTextLayoutParams?.bottomMargin ?: 0)
        editTextAvailableHeight
    }.getOrNull() ?: 0

    /**
     * Offset is the question's content height plus the edit text's vertical margins, or 0 if
     * anything throws.
     */
    override val scrollOffset: Int get() = runCatching {
        val questionText = bindingQuestion.expandableQuestion
        val questionTextHeight = questionText.getContentHeight()
        val editText = binding.editText
        val editTextLayoutParams =
            (editText.layoutParams as? ViewGroup.MarginLayoutParams)
        val offset =
            questionTextHeight +
                    (editTextLayoutParams?.topMargin ?: 0) +
                    (editTextLayoutParams?.bottomMargin ?: 0)
        offset
    }.getOrNull() ?: 0

    /**
     * Scrolls nothing itself: it caps the question view's maximum height and sets whether taps
     * expand or contract it.
     */
    override fun smoothScrollTo(height: Int, isTapToExpandContractEnabled: Boolean) {
        bindingQuestion.expandableQuestion.applyMaxHeight(height)
        bindingQuestion.expandableQuestion.enableTapToExpandContract =
            isTapToExpandContractEnabled
    }

    /**
     * Last seen height of the visible window frame; it starts at 0, so the first layout change
     * always triggers adjustScroll.
     */
    private var lastVisibleHeight = 0

    // Re-adjusts the scroll when the visible window height changes, e.g. when the keyboard opens
    private val layoutListener =
        View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val visibleRect = Rect()
            // The visible display frame shrinks when part of the window is covered, so its height
            // changes whenever that coverage changes.
            view.getWindowVisibleDisplayFrame(visibleRect)
            val visibleHeight = visibleRect.height()
            if (visibleHeight != lastVisibleHeight) {
                adjustScroll()
                // The height is stored only after adjustScroll runs, so repeated layouts at the
                // same height do no further work.
                lastVisibleHeight = visibleHeight
            }
        }

    /**
     * The listener is removed here and added in onResume, so it is attached only while the
     * fragment is resumed.
     */
    override fun onPause() {
        super.onPause().apply {
            (context as? Activity)?.window?.decorView?.removeOnLayoutChangeListener(
                layoutListener
            )
        }
    }

    override fun onResume() {
        super.onResume().apply {
            (context as? Activity)?.window?.decorView?.addOnLayoutChangeListener(
                layoutListener
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val expandableText = bindingQuestion.expandableQuestion
        // Falls back to an empty string when the state, question, name or decoded value is null.
        expandableText.html = answerState.state?.question?.getName()?.decodeBase64() ?: ""
        val fragmentHolder = WeakReference(this)
        // The callback holds the fragment only weakly and does nothing once the fragment has been
        // collected.
        expandableText.onHeightChanged = { fragmentHolder.get()?.adjustScroll() }
        // The saved answer is restored before the watcher is added, so this setText does not
        // trigger a write back into the store.
        binding.editText.setText(answerState.answerText)
        binding.editText.addTextChangedListener(ReplyTextWatcher(this))
    }
}
