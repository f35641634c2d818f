/*
 * Hosts a multiple-choice question: the question text sits in an expandable view above a list of
 * answers shown by MultipleChoiceAdapter, and the view model's answers are kept in step with the
 * selection. In onViewCreated the adapter is filled from the question block. A merged stream then
 * decides which positions are checked, drawing on three sources: a recomputation from the stored
 * answers on each refresh, answer sets pushed by the view model, and user selections that only
 * write back into the view model. Each list of indices that comes out updates the adapter and then
 * calls adjustScroll.
 */
package app.answers

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.quiz.QuestionFragment
import app.util2.decodeBase64
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentQuestionExpandableTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionMultipleChoiceBinding
import com.ixnolor.android.application.databinding.FragmentQuestionSubmitButtonBinding
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.rx.ObservableStream
import app.rx.toSharedLazy
import views.verticalSpacing

class MultipleChoiceFragment :
    QuestionFragment(R.layout.fragment_question_multiple_choice) {

    private val viewModel: AnswerSelectionViewModel by viewModel()

    private val bindingQuestion by FragmentViewBindingDelegate(
        this,
        FragmentQuestionExpandableTextBinding::bind
    )
    private val binding by FragmentViewBindingDelegate(
        this,
        FragmentQuestionMultipleChoiceBinding::bind
    )
    val bindingSubmit by FragmentViewBindingDelegate(
        this,
        FragmentQuestionSubmitButtonBinding::bind
    )
    /**
     * Built on first use, which happens in onViewCreated, so isStrict is read from the state
     * present at that moment. A missing state, question or settings gives the multiple-choice
     * layout.
     */
    val answersAdapter by lazy {

        val singleChoice = viewModel.state?.question?.settings?.isStrict ?: false

        MultipleChoiceAdapter(this, singleChoice)
    }

    private val refreshSubject = BehaviorSubject.create<Unit>()

    override val answerState get() = viewModel
    /**
     * Total scroll range of the answer list, or 0 if any step throws.
     */
    override val viewportHeight: Int get() = runCatching {
        binding.recyclerAnswers.computeVerticalScrollRange()
    }.getOrNull() ?: 0

    /**
     * Vertical position of the submit container minus the verticalSpacing of the root, the
     * question view and the answer list, or 0 if any step throws.
     */
    override val contentHeight: Int get() = runCatching {
        (bindingSubmit.bottomContainer.y.toInt()
            - binding.root.verticalSpacing()
            - bindingQuestion.expandableQuestion.verticalSpacing()
            - binding.recyclerAnswers.verticalSpacing())
    }.getOrNull() ?: 0

    /**
     * Question content height plus the answer list's top and bottom margins, each margin 0 when
     * the layout params carry none. With 300, 16 and 8 the result is 324.
     */
    override val scrollOffset: Int get() = runCatching {
        (bindingQuestion.expandableQuestion.getContentHeight()
            + ((binding.recyclerAnswers.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
            ?: 0)
            + ((binding.recyclerAnswers.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
            ?: 0))
    }.getOrNull() ?: 0

    override val submitButton get() = bindingSubmit.buttonSubmit

    /**
     * Nothing is scrolled here. y becomes the question view's maximum height, and tap to expand or
     * contract is enabled only when the call comes from the user.
     */
    override fun smoothScrollTo(y: Int, userInteraction: Boolean) {

        bindingQuestion.expandableQuestion.applyMaxHeight(y)
        bindingQuestion.expandableQuestion.enableTapToExpandContract =
            userInteraction

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerAnswers.layoutManager = LinearLayoutManager(context)
        binding.recyclerAnswers.adapter = answersAdapter

        with(bindingQuestion.expandableQuestion) {

            html = viewModel.state?.question?.getName()?.decodeBase64() ?: ""
            answersAdapter.setResponse(
                viewModel.state?.question?.block?.getAnswers().orEmpty()
            )
            // The height callback holds the fragment only weakly, so a question view that outlives
            // the fragment does not keep it alive, and the call is skipped once the fragment is
            // collected.
            val ref = WeakReference(this@MultipleChoiceFragment)
            onHeightChanged = {
                ref.get()?.adjustScroll()
            }
        }

        // Each refresh recomputes the checked indices from the question block and the view model's
        // current answers.
        val detectedAnswerCodes =
            refreshSubject.toSharedLazy().map {
                with(viewModel) {

                    val block = viewModel.state?.question?.block

                    findSelectedIndices(
                        block,
                        answers,
                    )
                }
            }

        // Starts with an empty list, so this stream has a value before the user picks anything.
        val selectedValues =
            answersAdapter.selectionStream.startWithItem(listOf())

        disposables.add(
            ObservableStream.mergeOptional(

                detectedAnswerCodes,

                viewModel.answersSetSubject.toSharedLazy(),

                selectedValues
                    .doOnNext { selectedPositions ->

                        viewModel.state?.question?.block?.let { block ->

                            with(viewModel) {
                                // Every user selection replaces the view model's answers. The
                                // filter below drops all of these items, so this stream adds
                                // nothing to the merged output and serves only for this side
                                // effect.
                                answers = AnswersJson().apply {

                                    setItems(selectedPositions.mapNotNull {
                                        // getOrNull drops indices past the end of the block's
                                        // answers: positions [0, 5] with three answers keep only
                                        // the first answer, stored under its key with the value
                                        // on.
                                        block.getAnswers().getOrNull(it)
                                    }.map {
                                        AnswerJson().apply {
                                            key = it.key
                                            value = "on"
                                        }
                                    })
                                }
                            }
                        }
                    }
                    .filter { false }

            )

                .subscribeOnNext { indices ->
                    answersAdapter.setSelectedPositions(indices)
                    adjustScroll()
                }
        )

        // Emitted after the subscription is in place, so detectedAnswerCodes produces the initial
        // checked positions. As a BehaviorSubject it also keeps this value for later subscribers.
        refreshSubject.onNext(Unit)
    }

}
