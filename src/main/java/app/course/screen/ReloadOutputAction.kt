/*
 * Passes the j values of the three given states to the fragment's updateUnitStates, and swallows
 * any exception the update throws.
 */
package app.course.screen

import on.s_2
import on.t_2

class ReloadOutputAction(private val fragment: CourseUnitListFragment,
                         private val courseState: t_2,
                         private val unitsState: s_2,
                         private val progressState: t_2) : () -> Unit {
    override fun invoke() = try {
        fragment.updateUnitStates(courseState.j, unitsState.j, progressState.j)
    } catch (_: Throwable) {
    }
}
