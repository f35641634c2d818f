/*
 * An action that moves the fragment on to its next unit when it runs.
 */
package app.course.unit

internal class ScheduleScrollAction(private val fragment: UnitFragment) : () -> Unit {

    override fun invoke() {
        fragment.goToNextUnit()
    }
}
