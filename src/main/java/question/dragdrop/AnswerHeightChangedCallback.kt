/*
 * Asks the fragment to readjust its scroll; it does nothing once the weakly held fragment has been
 * collected.
 */
package question.dragdrop

import java.lang.ref.WeakReference

internal class AnswerHeightChangedCallback(
    val fragmentWk: WeakReference<DragAndDropQuestionFragment>,
) : () -> Unit {

    override fun invoke() {
        fragmentWk.get()?.adjustScroll()
    }
}
