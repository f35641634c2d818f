/*
 * Counts the units in a combined course and unit result, for the units tab title.
 */
package app.search

object UnitsCountSelector: (UnifiedSearchViewModel.CourseAndUnitResults) -> Int {

    override fun invoke(item: UnifiedSearchViewModel.CourseAndUnitResults): Int {
        return item.units.size
    }

}
