/*
 * Turns a course and its units into the state that drives its action button: unavailable, not yet
 * attempted, started or completed. Started and completed carry the unit whose id equals the
 * course's maxGrade plus its list position, or null when none matches.
 */
package app.course.list

import app.course.screen.CourseViewModel
import app.progress.CompletionStatus
import courses.Course
import unitstate.UnitState

sealed class CourseActionResolver {
  /**
   * Before the course has been looked at.
   */
  object Idle: CourseActionResolver()
  object NotAttemptedState: CourseActionResolver()

  data class NotAvailable(val course: Course): CourseActionResolver()
  data class Started(val unitAndIndex: CourseViewModel.UnitItemAndIndex?): CourseActionResolver()
  data class Completed(val unitAndIndex: CourseViewModel.UnitItemAndIndex?): CourseActionResolver()

  companion object {
    fun fromCourse(courseItemViewModel: Course, units: List<UnitState>): CourseActionResolver =
      when {
        // Availability is checked first, so an unavailable course is NotAvailable even if it is
        // completed.
        !courseItemViewModel.isAvailable -> NotAvailable(courseItemViewModel)
        courseItemViewModel.status == CompletionStatus.not_attempted -> NotAttemptedState
        else -> {
          val startUnitId = courseItemViewModel.maxGrade
          // E.g. maxGrade 7 with unit ids [5, 7] picks the second unit, at index 1.
          val startUnit = units.firstOrNull { it.unitId == startUnitId }
          when {
            courseItemViewModel.status == CompletionStatus.completed -> Completed(
              if (startUnit != null && startUnitId != null)
                CourseViewModel.UnitItemAndIndex(unit = startUnit, index = units.indexOf(startUnit))
              else null
            )
            else -> Started(
              if (startUnit != null && startUnitId != null)
                CourseViewModel.UnitItemAndIndex(unit = startUnit, index = units.indexOf(startUnit))
              else null
            )
          }
        }
      }
  }
}
