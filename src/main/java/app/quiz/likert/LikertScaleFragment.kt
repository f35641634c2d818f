/*
 * Shows a Likert question: an expandable HTML prompt above a list of statement rows, each holding
 * one option index. Setup waits for the first layout so that widths are known. It then picks the
 * list orientation, fills the adapter and merges three streams of indices: a refresh trigger,
 * answers set on the view model, and adapter taps. Taps rewrite the view model's answers and emit
 * nothing themselves. Every index array is diffed into the adapter, and the scroll is then
 * readjusted.
 */
package app.quiz.likert

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentQuestionExpandableTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionLikertScaleBinding
import com.ixnolor.android.application.databinding.FragmentQuestionSubmitButtonBinding
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ChildAnswerJson
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import app.util2.decodeBase64
import app.quiz.QuestionFragment
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedLazy
import io.reactivex.rxjava3.subjects.PublishSubject
import views.verticalSpacing
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class LikertScaleFragment : QuestionFragment(R.layout.fragment_question_likert_scale) {
    val presenter: LikertViewModel by viewModel()

    override val answerState: LikertViewModel get() = presenter
    private val bindingQuestion: FragmentQuestionExpandableTextBinding by FragmentViewBindingDelegate(
        this,
        FragmentQuestionExpandableTextBinding::bind
    )
    private val binding: FragmentQuestionLikertScaleBinding by FragmentViewBindingDelegate(
        this,
        FragmentQuestionLikertScaleBinding::bind
    )
    private val bindingSubmit: FragmentQuestionSubmitButtonBinding by FragmentViewBindingDelegate(
        this,
        FragmentQuestionSubmitButtonBinding::bind
    )

    /**
     * Created once per fragment, so it outlives each view and keeps its items and selections
     * between setups.
     */
    private val adapter by lazy { LikertQuestionAdapter(this) }
    /**
     * Each item makes the merged stream rebuild indices from the answers stored in the view model.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Full scroll range of the list, or 0 when the view binding can no longer be reached.
     */
    override val viewportHeight: Int get() {
        return runCatching { binding.recyclerQuestions.computeVerticalScrollRange() }.getOrNull() ?: 0
    }

    /**
     * Distance down to the submit container minus the vertical spacing of the root, the prompt and
     * the list; 0 if any binding fails.
     */
    override val contentHeight: Int
        get() = runCatching {
            (bindingSubmit.bottomContainer.y.toInt() - binding.root.verticalSpacing()) - bindingQuestion.expandableQuestion.verticalSpacing() - binding.recyclerQuestions.verticalSpacing()
        }.getOrNull() ?: 0

    /**
     * Prompt content height plus the list's top and bottom margins; layout params without margins
     * count as 0.
     */
    override val scrollOffset: Int get() = runCatching {
        bindingQuestion.expandableQuestion.getContentHeight() + ((binding.recyclerQuestions.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((binding.recyclerQuestions.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
    }.getOrNull() ?: 0

    override val submitButton: QuestionSubmitButton get() = bindingSubmit.buttonSubmit

    /**
     * Does not scroll: it caps the prompt's height at the given value and lets taps expand or
     * contract the prompt only when collapsible is true.
     */
    override fun smoothScrollTo(height: Int, collapsible: Boolean) {
        bindingQuestion.expandableQuestion.applyMaxHeight(height)
        bindingQuestion.expandableQuestion.enableTapToExpandContract = collapsible
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            viewTreeObserver.apply {
                if (isAlive) {
                    // configure once, after the first layout pass
                    addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Setup and listener removal are caught separately, so a failing setup
                            // still removes the listener. The observer is read again from the
                            // view, because the one captured at registration may no longer be
                            // alive.
                            runCatching {
                                configureAdapter()
                                subscribeAnswers()
                            }
                            runCatching { viewTreeObserver.removeOnGlobalLayoutListener(this) }
                        }
                    })
                }
            }
        }
    }

    private fun configureAdapter() {
        val adapter = adapter
        val dataItems = presenter.state?.question?.options ?: emptyList()
        with(binding.recyclerQuestions) {
            layoutManager = LinearLayoutManager(this@LikertScaleFragment.context)
            this.adapter = adapter
        }
        // Only the first item's answer block supplies the options, so every row is laid out as if
        // it shares that option set.
        val options = dataItems.firstOrNull()?.getBlock()?.getAnswers() ?: emptyList()
        // width of the widest answer text plus the minimum answer line width
        val lineWidth = context?.resources?.getDimension(R.dimen.likert_answer_line_min_width)?.toInt() ?: 0
        val textTheme = ContextThemeWrapper(binding.root.context, R.style.IxnoLorTheme2_LikertAnswerText)
        // Each option is measured unconstrained in a one-line themed TextView, and the widest one
        // sets the width used for every option.
        val textWidth = options.maxOfOrNull { answer ->
            TextView(textTheme).run {
                maxLines = 1
                text = answer.value
                measure(0, 0)
                measuredWidth
            }
        }
        val answerWidth = (textWidth ?: 0) + lineWidth

        // Horizontal only when all options fit side by side. With 5 options, a 60px widest text
        // and a 40px line width, answerWidth is 100, so a 540px list goes horizontal and a 480px
        // one vertical.
        adapter.orientation = if (options.isEmpty() || answerWidth <= 0) {
            RecyclerView.VERTICAL
        } else {
            if (options.size * answerWidth <= binding.recyclerQuestions.measuredWidth) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        }
        adapter.answerWidth = answerWidth

        adapter.items.apply {
            clear()
            addAll(dataItems)
        }

        // Selections are created as all -1 only when missing, so a reused adapter keeps its
        // choices.
        adapter.selectedAnswers ?: run {
            adapter.selectedAnswers = Array(dataItems.size) { -1 }
        }

        adapter.notifyDataSetChanged()

        // The prompt is the question name decoded from Base64 and shown as HTML; a missing name
        // gives an empty prompt.
        bindingQuestion.expandableQuestion.html = presenter.state?.question?.getName()?.decodeBase64() ?: ""

        // The height callback holds the fragment weakly, so the prompt view does not keep a strong
        // reference to it.
        val fragmentReference = WeakReference(this)

        // re-scroll once height changes
        bindingQuestion.expandableQuestion.onHeightChanged = {
            runCatching {
                fragmentReference.get()?.adjustScroll()
            }
        }
    }

    private fun subscribeAnswers() {
        val refreshes = refreshSubject.toSharedLazy()
        // An error gives the pair of -1 values, which the filter below drops, so no answer is
        // written.
        val answerSelected = adapter.selectionFlow.startWithElement(-1 to -1)
        // Each refresh rebuilds the indices from the answers already stored in the view model.
        val currentIndices = refreshes.map { presenter.buildSelectedIndices(presenter.firstAnswers, presenter.answers) }
        val answersSet = presenter.answersSetSubject.toSharedLazy()
        // stores the selection as the presenter's answers; emits nothing itself
        val greenLight = answerSelected
            .filter { selection -> selection.first > -1 && selection.second > -1 }
            .doOnNext { selectedPosition ->
                val selectedAnswerIndices = presenter.buildSelectedIndices(presenter.firstAnswers, presenter.answers)
                // The pair is (row index, option index). It overwrites that row in indices rebuilt
                // from the current answers and keeps the other rows.
                selectedAnswerIndices[selectedPosition.first] = selectedPosition.second
                val options = presenter.firstAnswers?.getAnswers()
                if (options != null) {
                    val childAnswers = ArrayList<ChildAnswerJson>()
                    // A row left at -1 matches no option and gets an answer with no key.
                    selectedAnswerIndices.forEachIndexed { questionIndex, optionIndex ->
                        val answer = AnswerJson()
                        options.getOrNull(optionIndex)?.let { option ->
                            answer.key = option.key
                            answer.setLabel("on")
                        }
                        // each child answer is bound to the question item at the same position
                        val child = ChildAnswerJson()
                        // A row's id falls back to 0 when its question item is missing.
                        child.id = presenter.questionItems?.getOrNull(questionIndex)?.getId() ?: 0
                        val childAnswersJson = AnswersJson()
                        childAnswersJson.setItems(listOf(answer))
                        child._answers = childAnswersJson
                        childAnswers.add(child)
                    }
                    val answers = AnswersJson()
                    answers.setChildAnswers(childAnswers)
                    // Assigned to answers directly rather than through question, so
                    // answersSetSubject does not fire for the user's own tap.
                    presenter.answers = answers
                }
            }
            .filter { false }
            .map { presenter.buildSelectedIndices(presenter.firstAnswers, presenter.answers) }

        disposables.add(
            ObservableStream.mergeOptional(currentIndices, answersSet, greenLight, null).subscribeOnNext { selectionIndices ->
                val diffResult = DiffUtil.calculateDiff(
                    QuestionDiffCallback(
                        adapter,
                        selectionIndices
                    ), true
                )
                // The diff is calculated before this copy, while selectedAnswers still holds the
                // previous indices.
                selectionIndices.forEachIndexed { index, value ->
                    adapter.selectedAnswers?.set(index, value)
                }
                diffResult.dispatchUpdatesTo(adapter)
                adjustScroll()
            }
        )
        // Sent only after subscribing, since a PublishSubject drops items sent before anyone
        // subscribes; this first refresh shows the stored answers.
        refreshSubject.onNext(Unit)
    }
}
