/*
 * Shows a list of answers, each with its text and an icon marking whether its position is
 * selected: circle icons for single-choice questions, square icons otherwise. setResponse replaces
 * the answers and redraws every row. setSelectedPositions swaps the selection and refreshes only
 * the rows whose checked state changes. Selection is stored by position, so replacing the answers
 * does not clear it.
 */
package app.answers

import app.rx.toSharedLazy
import adapter.BaseAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model3.Answer
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ItemQuestionMultipleChoiceAnswerBinding
import io.reactivex.rxjava3.subjects.BehaviorSubject

class MultipleChoiceAdapter(
    fragment: Fragment,
    val singleChoice: Boolean,
) : BaseAdapter<RecyclerView.ViewHolder>(fragment) {

    val answers: MutableList<Answer> = mutableListOf()
    /**
     * Indices into answers. onBindViewHolder reads it, and so does the diff in
     * setSelectedPositions, so it must still hold the old selection while that diff is computed.
     */
    val selectedPositions: MutableList<Int> = mutableListOf()

    val selectionSubject = BehaviorSubject.create<List<Int>>()
    val selectionStream = selectionSubject.toSharedLazy()

    init {
        // Lets RecyclerView wait until answers is non-empty before restoring saved scroll state,
        // so the restore is not spent on an empty list before setResponse runs.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun getItemCount(): Int = answers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = answers[position]
        // The cast holds because onCreateViewHolder only ever creates AnswerViewHolder.
        with((holder as AnswerViewHolder).binding) {
            textAnswer.text = item.value

            @DrawableRes
            val drawableRes = if (singleChoice) {
                if (selectedPositions.contains(position)) {
                    R.drawable.ic_question_circle_checked
                } else {
                    R.drawable.ic_question_circle_default
                }
            } else {
                if (selectedPositions.contains(position)) {
                    R.drawable.ic_question_square_checked
                } else {
                    R.drawable.ic_question_square_default
                }
            }
            imageCheckBox.setImageResource(drawableRes)
        }
        holder.binding.root.setOnClickListener(AnswerClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnswerViewHolder(
            ItemQuestionMultipleChoiceAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun setResponse(items: List<Answer>) {
        answers.clear()
        answers.addAll(items)
        notifyDataSetChanged()
    }

    fun setSelectedPositions(positions: List<Int>) {
        val diff = DiffUtil.calculateDiff(
            object : DiffUtil.Callback() {
                override fun getOldListSize() = answers.size
                override fun getNewListSize() = answers.size
                // Only the selection changes here, not the list size or items, so each position
                // matches itself and a row counts as changed only when its membership flips. Going
                // from [1] to [3] notifies rows 1 and 3 and leaves the rest alone.
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = true
                override fun areContentsTheSame(
                    oldPosition: Int,
                    newPosition: Int
                ): Boolean = selectedPositions.contains(oldPosition) == positions.contains(
                    newPosition
                )
            },
            true
        )
        // Cleared only after calculateDiff returns, because areContentsTheSame reads the old
        // selection from this list.
        selectedPositions.clear()
        selectedPositions.addAll(positions)
        diff.dispatchUpdatesTo(this)
    }

    inner class AnswerViewHolder(val binding: ItemQuestionMultipleChoiceAnswerBinding) :
        RecyclerView.ViewHolder(binding.root)

}
