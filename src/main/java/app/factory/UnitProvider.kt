/*
 * Each call creates a UnitFragment whose ApplyUnitPosition initializer carries the course id and
 * unit id.
 */
package app.factory

import app.course.unit.ApplyUnitPosition
import app.course.unit.UnitFragment

class UnitProvider(
    @JvmField val courseId: Int,
    @JvmField val unitId: Int,
) : () -> Any {
    override fun invoke() = UnitFragment().apply {
        argumentsInitializer = ApplyUnitPosition(this@apply, courseId, unitId)
    }
}
