/*
 * Writes the captured course into the state's progressTracker and the captured unit into its unit
 * field.
 */
package app.course.unit

import app.model3.Course as CourseUnit
import unit.ui.UnitState

internal class ConfigureSheetAction(
	private val course: app.progress.Course?,
	private val unit: CourseUnit
) : Function1<UnitState, Unit> {
	override fun invoke(state: UnitState) {
		with(state) {
			progressTracker = course
			this.unit = this@ConfigureSheetAction.unit
		}
	}
}
