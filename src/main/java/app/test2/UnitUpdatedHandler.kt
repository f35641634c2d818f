package app.test2

import app.model3.CourseUnit

/**
 * Passes an updated unit to the fragment.
 */
internal class UnitUpdatedHandler(
    private val fragment: TestFragment
) : (CourseUnit) -> Unit {
    override fun invoke(unit: CourseUnit) {
        fragment.unitUpdated(unit)
    }
}
