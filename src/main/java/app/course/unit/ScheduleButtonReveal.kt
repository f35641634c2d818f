/*
 * Waits 700 milliseconds on the main looper, then runs ShowCompleteButtonAction for the given
 * controller and unit id.
 */
package app.course.unit

import android.os.Handler
import android.os.Looper

internal class ScheduleButtonReveal(
	private val presenter: BottomBarController,
	private val unitId: Int
) : Function0<Unit> {
	override fun invoke() {
		val runnable = ShowCompleteButtonAction(
			presenter = presenter,
			unitId = unitId
		)
		Handler(Looper.getMainLooper()).postDelayed(
			{ runnable() },
			700L
		)
	}
}
