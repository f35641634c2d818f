/*
 * Shows a drag-and-drop question: an expandable question text above an expandable answer area and
 * a submit button. It reports layout measurements to the QuestionFragment base, which uses them
 * for scrolling. When the view is created it fills the question text, wires height-change
 * callbacks that readjust the scroll, and subscribes a refresh stream that maps through
 * ControllerHandler into SearchQueryListener. The callbacks hold the fragment only weakly. Pushing
 * Unit into refreshSubject after the subscription starts the first pass.
 */
package question.dragdrop

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.audio.recorder.TextProvider
import app.mapping.ControllerHandler
import app.quiz.QuestionFragment
import app.rx.toSharedLazy
import app.util2.decodeBase64
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentQuestionDragAndDropBinding
import com.ixnolor.android.application.databinding.FragmentQuestionExpandableTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionSubmitButtonBinding
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class DragAndDropQuestionFragment : QuestionFragment(R.layout.fragment_question_drag_and_drop) {

    /**
     * Obtained through Koin's viewModel delegate; it is also exposed as answerState for the base
     * class.
     */
    val viewModel: DragDropAnswerController by viewModel()

    val sharedViewModel: TextProvider by inject()

    override val answerState: DragDropAnswerController
        get() = viewModel
    /**
     * Any exception while measuring, or a null result, gives 0.
     */
    override val scrollOffset: Int
        get() = runCatching { bindingQuestion.expandableQuestion.getContentHeight() }.getOrNull() ?: 0
    /**
     * The space left for content is the submit container's y position minus the root's vertical
     * padding and the vertical margins and paddings of the question and answer views. Example:
     * container at y 1200, root padding 16+16, no margins, question padding 8+8 and answer padding
     * 8+8 give 1200-32-16-16 = 1136. A margin whose layout params are not MarginLayoutParams
     * counts as 0, and any exception gives 0.
     */
    override val contentHeight: Int
        get() = runCatching {
            (bindingSubmit.bottomContainer.y.toInt() - binding.root.paddingTop - binding.root.paddingBottom)
                .let { it - ((bindingQuestion.expandableQuestion.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) }
                .let { it - ((bindingQuestion.expandableQuestion.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) }
                .let { it - bindingQuestion.expandableQuestion.paddingTop - bindingQuestion.expandableQuestion.paddingBottom }
                .let { it - ((binding.expandableAnswer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) }
                .let { it - ((binding.expandableAnswer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) }
                .let { it - binding.expandableAnswer.paddingTop - binding.expandableAnswer.paddingBottom }
        }.getOrNull() ?: 0
    override val viewportHeight: Int
        get() = runCatching { binding.expandableAnswer.getContentHeight() }.getOrNull() ?: 0
    override val submitButton: QuestionSubmitButton
        get() = bindingSubmit.buttonSubmit

    private val bindingQuestion by FragmentViewBindingDelegate(this, FragmentQuestionExpandableTextBinding::bind)
    val binding by FragmentViewBindingDelegate(this, FragmentQuestionDragAndDropBinding::bind)
    private val bindingSubmit by FragmentViewBindingDelegate(this, FragmentQuestionSubmitButtonBinding::bind)

    /**
     * Each Unit pushed here causes one pass through ControllerHandler and one call of
     * SearchQueryListener.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Caps the question text at maxHeight and sets whether tapping it expands or collapses it.
     */
    override fun smoothScrollTo(maxHeight: Int, enableExpansionCallback: Boolean) =
        bindingQuestion.expandableQuestion.run {
            applyMaxHeight(maxHeight)
            enableTapToExpandContract = enableExpansionCallback
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The question name is Base64-decoded into HTML; if the state, question or name is null,
        // or decoding yields null, the text is empty.
        bindingQuestion.expandableQuestion.html =
            viewModel.state?.question?.getName()?.decodeBase64() ?: ""

        // A single weak reference is shared by both height callbacks, so the views' callbacks do
        // not keep the fragment alive.
        val fragmentWk = WeakReference(this)
        bindingQuestion.expandableQuestion.onHeightChanged = AnswerHeightChangedCallback(fragmentWk)
        binding.expandableAnswer.onHeightChanged = QuestionHeightChangedCallback(fragmentWk)

        // The subscription is kept in disposables. Results are observed on the main thread, and an
        // empty string is emitted first, so the listener runs once before any controller result.
        disposables.add(
            refreshSubject.toSharedLazy()
                .asObservable()
                .observeOn(viewModel.schedulers.mainThread())
                .map(ControllerHandler(viewModel))
                .startWithItem("")
                .subscribe(SearchQueryListener(this))
        )

        // This is sent after subscribing because a PublishSubject does not replay items sent
        // before a subscriber arrives.
        refreshSubject.onNext(Unit)
    }
}
