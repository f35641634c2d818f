/*
 * Compares the stored selections with newItems position by position over the same item list, so a
 * question counts as changed only when its chosen answer differs. Every pair is treated as the
 * same item.
 */
package app.quiz.likert

import androidx.recyclerview.widget.DiffUtil

class QuestionDiffCallback(
    val questionAdapter: LikertQuestionAdapter,
    val newItems: Array<out Int?>
) : DiffUtil.Callback() {
    override fun getNewListSize(): Int = questionAdapter.items.size

    override fun getOldListSize(): Int = questionAdapter.items.size

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        questionAdapter.selectedAnswers?.getOrNull(oldPosition) ==
                newItems.getOrNull(newPosition)

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean = true
}
