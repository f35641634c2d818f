package app.course.unit

import app.course.unit.UnitEvent.Answer.AnswerSubmitted

internal class ShowCompleteButtonAction(private val presenter: BottomBarController, private val unitId: Int) :
	Function0<Unit> {
	override fun invoke() {
		try {
			// Records the unit as completed with no answers, then animates to the completed state
			// and hides the button when that animation ends.
			presenter.dispatchAction(
				AnswerSubmitted(
					answer = SingleUnitViewModel.AnswerRecord(
						unitId = unitId,
						answers = null,
						completed = true
					)
				)
			)

			presenter.button.morphTo(
				toState = ButtonState.COMPLETED,
				actionAfterFinish = HideCompleteButtonAction(presenter)
			)
		} catch (e: Throwable) {}
	}
}
