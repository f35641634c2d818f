/*
 * Counts the courses in a combined course and unit result, for the courses tab title.
 */
package app.search

object CoursesCountSelector: (UnifiedSearchViewModel.CourseAndUnitResults) -> Int {

    override fun invoke(item: UnifiedSearchViewModel.CourseAndUnitResults): Int {
        return item.courses.size
    }

}
