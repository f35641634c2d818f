/*
 * Maps a chosen search result to a screen entry and pushes it on the view model's router. Each
 * kind needs its own data: a course needs its id and course, a unit needs its unit and course ids,
 * and a shared file needs both url and name.
 */
package app.search

import app.factory.CourseDetailsProvider
import app.factory.FileDetailsFactory
import app.factory.Screen
import app.factory.UnitProvider
import app.fileviewer.WritePermissionsViewModel
import app.model3.AccessState
import app.navigation2.BaseFragmentEntry
import app.ui.listitems.ListItem

/**
 * Opens a result that may be opened: a course in its details, a unit in its course, a shared file
 * in the file viewer. A locked one is left to the dialog that tells why.
 */
class OpenSearchResultHandler(private val viewModel: UnifiedSearchViewModel) : (UnifiedSearchViewModel.ShownItem) -> Unit {
    override fun invoke(shown: UnifiedSearchViewModel.ShownItem) {
        // Every status other than Available returns here, not only locked ones.
        if (shown.status != AccessState.Available) {
            return
        }
        val entry = when (val item = shown.item) {
            is ListItem.CourseItem ->
                BaseFragmentEntry(Screen.COURSE_DETAILS, CourseDetailsProvider(item.course.courseId, item.course))
            is ListItem.UnitItem -> item.result.unit?.let {
                // A unit result with no unit gives a null entry.
                BaseFragmentEntry(Screen.COURSE_UNIT, UnitProvider(item.result.course.courseId, it.unitId.toInt()))
            }
            is ListItem.SharedFileItem -> item.sharedFile.url?.let { url ->
                item.sharedFile.fileName?.let { name ->
                    BaseFragmentEntry(Screen.UNIFIED_FILE_VIEWER, FileDetailsFactory(WritePermissionsViewModel.FileDetails(url, name)))
                }
            }
            is ListItem.RecentSearchItem -> null
        }
        // A null entry, as from a recent search or a file lacking url or name, pushes nothing.
        entry?.let { viewModel.router.push(it) }
    }
}
