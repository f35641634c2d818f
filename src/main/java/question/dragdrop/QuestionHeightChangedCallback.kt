/*
 * Readjusts the fragment's scroll when a height changes, provided the weakly held fragment still
 * exists.
 */
package question.dragdrop

import java.lang.ref.WeakReference

internal class QuestionHeightChangedCallback(
    val fragmentWk: WeakReference<DragAndDropQuestionFragment>
) : () -> Unit {

    override fun invoke() {
        fragmentWk.get()?.adjustScroll()
    }
}
