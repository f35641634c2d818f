package app.fillgaps

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.d_2
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import databinding.FragmentQuestionExpandableTextBinding
import databinding.FragmentQuestionFillTheGapsBinding
import databinding.FragmentQuestionSubmitButtonBinding
import mediaui.DialogPresenter
import java.lang.ref.WeakReference
import mappers.ListFilter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import questions.QuestionFragment
import app.rx.toSharedLazy
import app.rx.startWithElement
import app.rx.toSharedIgnoringErrors

class QuestionFillTheGapsFragment : QuestionFragment(R.layout.fragment_question_fill_the_gaps) {

    override fun updateViewState(updateHeight: Int, updateMaxHeight: Boolean) {
        bindingQuestion.expandableQuestion.updateHeight(updateHeight)
        bindingQuestion.expandableQuestion.setEnableTapToExpandContract(updateMaxHeight)
    }

    override fun getBindingSubmitDelegate() = computeMaxHeight()

    override fun getSubmitButton(): QuestionSubmitButton = bindingSubmit.buttonSubmit

    override fun getViewportHeight() = 0

    var pickerDialog: DialogPresenter.OptionPickerDialog<Pair<Int, String>>? = null

    override val viewModel: QuestionFillTheGapsViewModel by viewModel()

    val bindingQuestion by viewBinding(FragmentQuestionExpandableTextBinding::bind)

    val binding by viewBinding(FragmentQuestionFillTheGapsBinding::bind)

    val bindingSubmit by viewBinding(FragmentQuestionSubmitButtonBinding::bind)

    /**
     * Space left above the submit button, minus root padding and the question's margins and
     * padding; any failure gives 0.
     */
    override fun computeMaxHeight(): Int = try {
        val totalPadding =
            bindingSubmit.submitContainer.y.toInt() - binding.root.paddingTop - binding.root.paddingBottom

        val topMarginBottomMargin =
            (bindingQuestion.expandableQuestion.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.let { it.topMargin + it.bottomMargin }
                ?: 0

        val viewPortPaddingOffset =
            bindingQuestion.expandableQuestion.paddingTop + bindingQuestion.expandableQuestion.paddingBottom

        // For example, y 800, root padding 32, margins 16, view padding 24 gives 728.
        totalPadding - topMarginBottomMargin - viewPortPaddingOffset
    } catch (e: Throwable) {
        0
    }

    val dialogPresenter: DialogPresenter by inject()

    val refreshSubject = om.b_2<Unit>()

    /**
     * For example, question id 42 gives "PICKER_42_"; without an id it is "PICKER__".
     */
    fun buildPickerTag() = buildString {
        append("PICKER_")
        append(viewModel.currentPage?.question?.id?.toString().orEmpty())
        append('_')
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners hold a weak reference, so they do not keep the fragment alive.
        val weakSelf = WeakReference(this)

        bindingQuestion.expandableQuestion.setOnHeightChanged(FillGapsHeightListener(weakSelf))

        val refreshStream = refreshSubject.toSharedLazy()
        val answerStream = refreshStream
            .asObservable()
            .k(ListFilter(viewModel, 9), false, Int.MAX_VALUE)
            .startWithElement("")
        val pickOptionStream = viewModel.pickOptionAtIndexSubject.toSharedIgnoringErrors(ErrorIgnorer)

        // Subscriptions are added to disposables, so they are released with them.
        d_2.r(answerStream.subscribe(ClearGapsOnSubmit(this)), disposables)
        d_2.r(pickOptionStream.subscribe(PickOptionListener(WeakReference(this))), disposables)

        // Emits once after subscribing so the answer stream runs on first display.
        refreshSubject.b(Unit)
    }
}
