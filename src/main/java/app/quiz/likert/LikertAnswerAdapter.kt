/*
 * Shows the answers to one Likert question as a row or column of circle markers joined by lines.
 * onCreateViewHolder picks the horizontal or vertical item layout from orientation.
 * onBindViewHolder marks each position as first, middle or last and passes it to the holder. The
 * holder's bind attaches a click listener, then bindViews sets the label, the checked or plain
 * icon and the connecting lines. Labels come from the translations map when it has an entry for
 * the answer's value, and selectedIndex is compared with each position at bind time.
 */
package app.quiz.likert

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import binder.ViewBinder
import app.model3.Answer
import com.ixnolor.android.application.databinding.ItemQuestionLikertAnswerHorizontalBinding
import com.ixnolor.android.application.databinding.ItemQuestionLikertAnswerVerticalBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import com.ixnolor.android.application.R

/**
 * selectedIndex is read only in bindViews, so a new value shows only on rows bound after it is
 * set.
 */
class LikertAnswerAdapter(
    val answers: List<Answer>,
    var selectedIndex: Int,
    val orientation: Int,
    val answerWidth: Int,
    val translations: Map<String, String>?
) : RecyclerView.Adapter<LikertAnswerAdapter.AnswerViewHolder>() {

    init {
        // Saved scroll state is held back from the layout manager until answers is non-empty.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    enum class AnswerPosition {
        FIRST,
        MIDDLE,
        LAST
    }

    val selectionSubject = PublishSubject.create<Int>()
    /**
     * hide() gives out the stream without the subject itself, so subscribers cannot push values
     * into it.
     */
    val selectionFlow: Observable<Int> = selectionSubject.hide()

    open inner class AnswerViewHolder(open val binding: ViewBinder) :
        RecyclerView.ViewHolder(binding.root) {
        open fun bind(answer: Answer, position: Int, answerPosition: AnswerPosition) {
            // Each bind replaces the click listener with one built from this adapter and the
            // current position, so a recycled row reports its new position.
            binding.root.setOnClickListener(ItemClickListener(this@LikertAnswerAdapter, position))
        }

        // Both holder types call this and pass in the matching views from their own binding.
        fun bindViews(
            answer: Answer,
            position: Int,
            answerPosition: AnswerPosition,
            textAnswer: TextView,
            imageAnswer: ImageView,
            startLine: View,
            endLine: View
        ) {
            // Falls back to the raw answer value when there is no map or the map has no entry for
            // that value.
            textAnswer.text = translations?.get(answer.value) ?: answer.value

            imageAnswer.setImageResource(
                if (selectedIndex == position)
                    R.drawable.ic_question_circle_checked
                else
                    R.drawable.ic_question_circle_default
            )

            // The start line is hidden only on the first row and the end line only on the last. A
            // single answer counts as FIRST, so its end line still shows.
            startLine.isVisible =
                answerPosition == AnswerPosition.MIDDLE ||
                        answerPosition == AnswerPosition.LAST

            endLine.isVisible =
                answerPosition == AnswerPosition.MIDDLE ||
                        answerPosition == AnswerPosition.FIRST
        }
    }

    inner class HorizontalAnswerViewHolder(override val binding: ItemQuestionLikertAnswerHorizontalBinding) :
        AnswerViewHolder(binding) {
        override fun bind(answer: Answer, position: Int, answerPosition: AnswerPosition) {
            super.bind(answer, position, answerPosition)

            with(binding) {
                bindViews(
                    answer,
                    position,
                    answerPosition,
                    textAnswer,
                    imageAnswer,
                    startLine,
                    endLine
                )
                // A positive answerWidth fixes the width of every row, and zero or less lets the
                // row wrap its content.
                root.updateLayoutParams<ViewGroup.LayoutParams> {
                    width =
                        if (answerWidth > 0) answerWidth else ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    inner class VerticalAnswerViewHolder(override val binding: ItemQuestionLikertAnswerVerticalBinding) :
        AnswerViewHolder(binding) {
        override fun bind(answer: Answer, position: Int, answerPosition: AnswerPosition) {
            super.bind(answer, position, answerPosition)

            with(binding) {
                bindViews(
                    answer,
                    position,
                    answerPosition,
                    textAnswer,
                    imageAnswer,
                    startLine,
                    endLine
                )
            }
        }
    }

    override fun getItemCount(): Int = answers.size

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        // A position outside answers leaves the holder unbound.
        val answer = answers.getOrNull(position) ?: return
        val answerPosition =
            when (position) {
                0 -> AnswerPosition.FIRST
                getItemCount() - 1 -> AnswerPosition.LAST
                else -> AnswerPosition.MIDDLE
            }
        holder.bind(answer, position, answerPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        // viewType is not used. orientation alone picks the layout, and any value other than
        // RecyclerView.HORIZONTAL gives the vertical one.
        return if (orientation == RecyclerView.HORIZONTAL) {
            HorizontalAnswerViewHolder(
                ItemQuestionLikertAnswerHorizontalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            VerticalAnswerViewHolder(
                ItemQuestionLikertAnswerVerticalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
