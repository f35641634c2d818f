/*
 * Turns each bottom-bar event into one action on the unit fragment: recording the unit viewed,
 * moving to the next unit, passing an answer record to the completion subject, or opening the
 * question sheet with no question.
 */
package app.course.unit

import app.course.unit.UnitFragment.UnitEvent
import java.lang.ref.WeakReference

/**
 * Carries out what the unit pages ask of the unit screen through its bottom bar; held weakly so
 * the bar does not keep the screen alive.
 */
internal class ControllerCallback(private val fragmentRef: WeakReference<UnitFragment>) : (UnitEvent) -> Unit {

    override fun invoke(event: UnitEvent) {
        // An event that arrives after the fragment has been collected is dropped without any
        // action.
        val fragment = fragmentRef.get() ?: return
        when (event) {
            // The unit shown is the one reported viewed when the screen is left.
            is UnitEvent.UnitSelected -> fragment.viewModel.state.lastUnitViewedId = event.unit.getId()
            UnitEvent.Dismissed -> fragment.goToNextUnit()
            is UnitEvent.AnswerSubmitted -> fragment.completeTriggerSubject.onNext(event.record)
            UnitEvent.Completed -> fragment.showQuestionSheet(null)
        }
    }
}
