/*
 * Hands each updated Course to the fragment's unitUpdated.
 */
package app.test2

import app.model3.Course

internal class UnitUpdatedHandler(
    private val fragment: TestFragment
) : (Course) -> Unit {
    override fun invoke(unit: Course) {
        fragment.unitUpdated(unit)
    }
}
