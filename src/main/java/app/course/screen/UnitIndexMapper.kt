/*
 * Reduces a unit and its index to the list position alone.
 */
package app.course.screen

object UnitIndexMapper : (CourseViewModel.UnitItemAndIndex) -> Int {
    override fun invoke(unitInfo: CourseViewModel.UnitItemAndIndex) = unitInfo.index
}
