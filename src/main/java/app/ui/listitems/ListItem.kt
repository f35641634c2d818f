/*
 * A sealed set of four list row kinds, each a data class wrapping one value, so a when over
 * ListItem can cover every case without an else branch.
 */
package app.ui.listitems

import app.courses.Course
import app.files2.SharedFileViewModel
import app.search.UnifiedSearchViewModel

sealed class ListItem {
    data class CourseItem(
        val course: Course
    ) : ListItem()

    data class UnitItem(
        val result: UnifiedSearchViewModel.UnitSearchResult
    ) : ListItem()

    data class SharedFileItem(
        val sharedFile: SharedFileViewModel
    ) : ListItem()

    data class RecentSearchItem(
        val searchTerm: String
    ) : ListItem()
}
