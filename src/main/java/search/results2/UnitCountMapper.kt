/*
 * Maps a course-and-unit result to its unit count for the refresh controller.
 */
package search.results2

import app.search.UnifiedSearchViewModel

object UnitCountMapper : (UnifiedSearchViewModel.CourseAndUnitResults) -> Int {
    override fun invoke(results: UnifiedSearchViewModel.CourseAndUnitResults): Int {
        return results.units.size
    }
}
