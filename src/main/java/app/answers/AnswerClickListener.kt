/*
 * Built per answer row; each tap stores the whole new selection on the adapter before publishing
 * it.
 */
package app.answers

import android.view.View

/**
 * Picks the tapped answer: on a single-choice question it replaces the selection, otherwise it is
 * added to or removed from it. The new selection is shown and sent on.
 */
class AnswerClickListener(
    private val adapter: MultipleChoiceAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // E.g. with [0, 2] selected, tapping 2 gives [0] and tapping 4 gives [0, 2, 4]; on a
        // single-choice question tapping 4 gives [4].
        val selected = when {
            adapter.singleChoice -> listOf(position)
            adapter.selectedPositions.contains(position) -> adapter.selectedPositions - position
            else -> adapter.selectedPositions + position
        }
        adapter.setSelectedPositions(selected)
        adapter.selectionSubject.onNext(selected)
    }
}
