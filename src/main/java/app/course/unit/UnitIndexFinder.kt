/*
 * Finds the index of the unit whose id matches the host state's unitId, or -1 when none matches.
 */
package app.course.unit

import app.model3.Course as CourseUnit

internal class UnitIndexFinder(
    private val host: SingleUnitViewModel
) : kotlin.jvm.functions.Function1<List<CourseUnit>, Int> {

    override fun invoke(units: List<CourseUnit>): Int {
        return units.indexOfFirst { it.getId() == host.state.unitId }
    }
}
