/*
 * Reports the unit as completed through the controller, then morphs its button to the completed
 * state and hides it when the morph ends.
 */
package app.course.unit

import app.course.unit.UnitFragment.UnitEvent.AnswerSubmitted
import base.ButtonState

internal class ShowCompleteButtonAction(private val presenter: BottomBarController, private val unitId: Int) :
	Function0<Unit> {
	override fun invoke() {
		try {
			// The unit id goes into the record's time field, with no answers and completed set to
			// true.
			presenter.dispatchAction(
				AnswerSubmitted(
					record = SingleUnitViewModel.AnswerRecord(
						time = unitId,
						answers = null,
						completed = true
					)
				)
			)

			presenter.button.morphTo(
				destination = ButtonState.COMPLETED,
				onEnd = HideCompleteButtonAction(presenter)
			)
		} catch (e: Throwable) {}
	}
}
