/*
 * When the question sheet is submitted, locks the page controller and then emits a completed
 * answer record built from the current question and page.
 */
package app.course.unit

import app.extensions.now
import question.ui.QuestionView
import java.lang.ref.WeakReference

/**
 * Submits the answer of the question shown in the unit screen's question sheet as the completion
 * of the current unit. Both are held weakly, so a submit after either is gone does nothing.
 */
internal class QuestionSubmitListener(
    private val questionRef: WeakReference<QuestionView>,
    private val ownerRef: WeakReference<UnitFragment>,
) : () -> Unit {

    override fun invoke() {
        val question = questionRef.get() ?: return
        val owner = ownerRef.get() ?: return
        // The lock is applied before the record is emitted. With no controller, the lock is
        // skipped but the record is still sent.
        owner.pageController?.setLocked(true)
        owner.completeTriggerSubject.onNext(
            SingleUnitViewModel.AnswerRecord(
                time = owner.findCurrentFragment()?.childRef?.get()?.state?.startTime ?: now(),
                answers = question.answerState.question,
                completed = true
            )
        )
    }
}
