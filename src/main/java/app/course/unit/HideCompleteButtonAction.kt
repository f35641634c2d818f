/*
 * Hides the controller's button, then returns it to ButtonState.INITIAL with morphTo's second
 * argument set to false.
 */
package app.course.unit

import android.view.View
import base.ButtonState

internal class HideCompleteButtonAction(private val presenter: BottomBarController) : Function0<Unit> {
	override fun invoke() {
		presenter.button.visibility = View.GONE
		presenter.button.morphTo(ButtonState.INITIAL, false)
	}
}
