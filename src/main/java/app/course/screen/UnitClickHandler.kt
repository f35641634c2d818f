/*
 * Marks the tapped unit's position as selected in the fragment and returns the result of that
 * update.
 */
package app.course.screen

class UnitClickHandler(private val fragment: CourseUnitListFragment) : (CourseViewModel.UnitItemAndIndex) -> Any? {
    override fun invoke(it: CourseViewModel.UnitItemAndIndex): Any? =
        fragment.updateUnitSelection(selected = true, position = it.index)
}
