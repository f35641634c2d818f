/*
 * Shows an ordering question, with the decoded question text above answers that are reordered by
 * dragging a handle. A touch on the handle starts an ItemTouchHelper drag, each step moves the row
 * in the adapter's list, and the drop publishes the keys in their new order. That stream is merged
 * with a refresh stream, and their lists replace the adapter's and readjust the scroll. The size
 * overrides fall back to 0 while the views cannot be read.
 */
package app.unit.answers2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseAdapter
import app.model3.Answer
import app.quiz.QuestionFragment
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.util2.decodeBase64
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentQuestionExpandableTextBinding
import com.ixnolor.android.application.databinding.FragmentQuestionOrderBinding
import com.ixnolor.android.application.databinding.FragmentQuestionSubmitButtonBinding
import com.ixnolor.android.application.databinding.ItemQuestionOrderAnswerBinding
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import views.verticalSpacing
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * An ordering question: the answers are dragged by their handles into place, and each drop stores
 * the new order as the answer.
 */
class QuestionOrderFragment : QuestionFragment(R.layout.fragment_question_order) {

    val viewModel: UnitViewModel by viewModel()
    override val answerState: UnitViewModel get() = viewModel

    private val bindingQuestion by viewBinding(FragmentQuestionExpandableTextBinding::bind)
    private val binding by viewBinding(FragmentQuestionOrderBinding::bind)
    private val bindingSubmit by viewBinding(FragmentQuestionSubmitButtonBinding::bind)

    override val submitButton: QuestionSubmitButton get() = bindingSubmit.buttonSubmit

    /**
     * The list's full content height, which can exceed its visible height; any exception while
     * reading the views gives 0.
     */
    override val viewportHeight: Int get() = runCatching { binding.recyclerAnswers.computeVerticalScrollRange() }.getOrNull() ?: 0

    /**
     * The submit bar's top minus the vertical spacing of root, question and list: y 1200 with
     * spacings 16, 24 and 8 gives 1152.
     */
    override val contentHeight: Int get() = runCatching {
        bindingSubmit.bottomContainer.y.toInt() - binding.root.verticalSpacing() -
            bindingQuestion.expandableQuestion.verticalSpacing() - binding.recyclerAnswers.verticalSpacing()
    }.getOrNull() ?: 0

    override val scrollOffset: Int get() = runCatching {
        bindingQuestion.expandableQuestion.getContentHeight() + binding.recyclerAnswers.verticalSpacing()
    }.getOrNull() ?: 0

    /**
     * Nothing scrolls here: position caps the question's height, and smooth decides whether
     * tapping the question can expand or shrink it.
     */
    override fun smoothScrollTo(position: Int, smooth: Boolean) {
        bindingQuestion.expandableQuestion.applyMaxHeight(position)
        bindingQuestion.expandableQuestion.enableTapToExpandContract = smooth
    }

    val answersAdapter by lazy { OrderAdapter(this, DragStartAction(this)) }

    /**
     * A plain Lazy, not a delegate, so callers read value; it wraps MoveCallback around the
     * adapter the list shows.
     */
    val itemTouchHelper = lazy { ItemTouchHelper(MoveCallback(answersAdapter)) }

    /**
     * A PublishSubject delivers only to current subscribers, so the first refresh has to come
     * after the subscription below, as the last line of onViewCreated does.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingQuestion.expandableQuestion.html = viewModel.state?.question?.getName()?.decodeBase64() ?: ""
        // The view holds this callback, so it reaches the fragment only weakly and does nothing
        // once the fragment is gone.
        val ref = WeakReference(this)
        bindingQuestion.expandableQuestion.onHeightChanged = { ref.get()?.adjustScroll() }

        binding.recyclerAnswers.layoutManager = LinearLayoutManager(context)
        binding.recyclerAnswers.adapter = answersAdapter
        itemTouchHelper.value.attachToRecyclerView(binding.recyclerAnswers)

        disposables.add(
            ObservableStream.mergeOptional(
                // The stored order, shown on each refresh.
                refreshSubject.toSharedLazy().map(UnitKeysCollector(viewModel)),
                // A dropped answer stores the new order; the list already shows it.
                answersAdapter.orderChanges.toSharedLazy().map(AnswersSaver(viewModel)).filter(FalseListPredicate)
            ).subscribeOnNext { answers ->
                answersAdapter.setAnswers(answers)
                adjustScroll()
            }
        )
        refreshSubject.onNext(Unit)
    }

    /**
     * The answers in their current order, each with a handle that starts a drag.
     */
    class OrderAdapter(
        fragment: Fragment,
        private val startDrag: (RecyclerView.ViewHolder) -> Unit
    ) : BaseAdapter<OrderAdapter.AnswerViewHolder>(fragment) {

        /**
         * The adapter's own list: moves rearrange it in place, and dropped reads the order from
         * it.
         */
        val answers: MutableList<Answer> = mutableListOf()

        /**
         * The keys in their new order, after each drop.
         */
        val orderChanges = PublishSubject.create<List<String>>()

        class AnswerViewHolder(val binding: ItemQuestionOrderAnswerBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = answers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AnswerViewHolder(ItemQuestionOrderAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * The handle starts a drag on touch down, since MoveCallback turns long press off;
         * returning false leaves the event unconsumed.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
            holder.binding.textAnswer.text = answers[position].value
            holder.binding.imageDrag.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) startDrag(holder)
                false
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setAnswers(items: List<Answer>) {
            answers.clear()
            answers.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * Both positions must lie in the list. For [A, B, C], move(0, 2) removes A, leaving [B,
         * C], then inserts it at 2, giving [B, C, A], which matches notifyItemMoved(0, 2).
         */
        fun move(from: Int, to: Int) {
            answers.add(to, answers.removeAt(from))
            notifyItemMoved(from, to)
        }

        /**
         * Fires after every drag ends, including one that moved nothing, so the same order can be
         * sent twice.
         */
        fun dropped() {
            orderChanges.onNext(answers.map { it.key })
        }
    }

    /**
     * Moves answers up and down while dragged; a drop reports the new order.
     */
    class MoveCallback(private val adapter: OrderAdapter) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        /**
         * Drags start only through startDrag from the handle's touch listener.
         */
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            adapter.move(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        /**
         * ItemTouchHelper calls this once the row is let go; super resets the row's drag
         * translation and elevation before the order is reported.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            adapter.dropped()
        }
    }
}
