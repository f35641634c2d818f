/*
 * Shows a fill-the-gaps question. Each refreshSubject signal asks the JavascriptGapBridge view
 * model to load the gaps page, and the result goes to ClearGapsOnSubmit. Each index from
 * selectedIds opens a picker through PickOptionListener. Picker dialogs are tagged with
 * buildPickerTag plus the gap index, and PickOptionDialogListener parses that index back.
 */
package app.fillgaps

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.ixnolor.android.application.databinding.FragmentQuestionExpandableTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionFillTheGapsBinding
import com.ixnolor.android.application.databinding.FragmentQuestionSubmitButtonBinding
import mediaui.DialogPresenter
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.quiz.QuestionFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import app.rx.toSharedLazy
import app.rx.startWithElement
import app.rx.toSharedIgnoringErrors

class QuestionFillTheGapsFragment : QuestionFragment(R.layout.fragment_question_fill_the_gaps) {

    /**
     * The given height becomes the question view's max height, and the flag switches tap-to-expand
     * on or off.
     */
    override fun smoothScrollTo(updateHeight: Int, updateMaxHeight: Boolean) {
        bindingQuestion.expandableQuestion.applyMaxHeight(updateHeight)
        bindingQuestion.expandableQuestion.enableTapToExpandContract = updateMaxHeight
    }

    override val contentHeight: Int get() = computeMaxHeight()

    /**
     * The question's gaps page is the content, so its height is how far it reaches.
     */
    override val scrollOffset: Int get() = runCatching { bindingQuestion.expandableQuestion.getContentHeight() }.getOrNull() ?: 0

    override val submitButton: QuestionSubmitButton get() = bindingSubmit.buttonSubmit

    override val viewportHeight = 0

    /**
     * Keeps the open gap picker so the next pick can dismiss it first; it is null until the first
     * pick.
     */
    var pickerDialog: DialogPresenter.OptionPickerDialog<Pair<Int, String>>? = null

    val viewModel: JavascriptGapBridge by viewModel()

    override val answerState: JavascriptGapBridge get() = viewModel

    val bindingQuestion by viewBinding(FragmentQuestionExpandableTextBinding::bind)

    val binding by viewBinding(FragmentQuestionFillTheGapsBinding::bind)

    val bindingSubmit by viewBinding(FragmentQuestionSubmitButtonBinding::bind)

    /**
     * Example: submit bar at y 1200 with root padding 16+16 gives 1168, minus margins 8+8 gives
     * 1152, minus the question's own padding 12+12 gives 1128. Any throwable gives 0.
     */
    fun computeMaxHeight(): Int = try {
        val totalPadding =
            bindingSubmit.bottomContainer.y.toInt() - binding.root.paddingTop - binding.root.paddingBottom

        val topMarginBottomMargin =
            (bindingQuestion.expandableQuestion.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.let { it.topMargin + it.bottomMargin }
                ?: 0

        val viewPortPaddingOffset =
            bindingQuestion.expandableQuestion.paddingTop + bindingQuestion.expandableQuestion.paddingBottom

        totalPadding - topMarginBottomMargin - viewPortPaddingOffset
    } catch (e: Throwable) {
        0
    }

    val dialogPresenter: DialogPresenter by inject()

    val refreshSubject = PublishSubject.create<Unit>()

    /**
     * With question id 7 the tag is PICKER_7_. With no state or question it is PICKER__.
     */
    fun buildPickerTag() = buildString {
        append("PICKER_")
        append(viewModel.state?.question?.getId()?.toString().orEmpty())
        append('_')
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val weakSelf = WeakReference(this)

        bindingQuestion.expandableQuestion.onHeightChanged = CacheRefreshTask(weakSelf)

        val refreshStream = refreshSubject.toSharedLazy()
        val answerStream = refreshStream
            .asObservable()
            .flatMap { viewModel.loadGaps() }
            .startWithElement("")
        val pickOptionStream = viewModel.selectedIds.toSharedIgnoringErrors(ErrorIgnorer)

        disposables.add(answerStream.subscribeOnNext(ClearGapsOnSubmit(this)))
        disposables.add(pickOptionStream.subscribeOnNext(PickOptionListener(WeakReference(this))))

        // Pushed only after both subscriptions exist, so it starts the first loadGaps through the
        // answer stream.
        refreshSubject.onNext(Unit)
    }
}
