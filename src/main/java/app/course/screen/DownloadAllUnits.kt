/*
 * Runs after a course and its units have loaded. When the refresh asks for it, every unit not yet
 * marked is marked in place, and all their ids go to the data source in one reorderItems call.
 */
package app.course.screen

import app.session2.CourseDataSource

/**
 * The first commit's `app/mapping/RxLambdaDispatcher`, case 5 ("download all"): a refresh that
 * asks to reload the units, while online, marks the course's units not yet marked and queues them
 * for download.
 */
class DownloadAllUnits(private val useCase: CourseDataSource, private val refreshParams: CourseViewModel.RefreshParams?) :
    (CourseViewModel.CourseAndUnits) -> Unit {
    override fun invoke(courseAndUnits: CourseViewModel.CourseAndUnits) {
        // Nothing happens if there are no refresh params, if the params don't ask to reload units,
        // or if hasPendingSync() returns false.
        if (refreshParams == null || !refreshParams.reloadUnits || !useCase.hasPendingSync()) return
        // Units already marked are skipped, so their ids are not sent again. For example, units 4
        // (marked) and 9 (unmarked) send only [9], and unit 9 ends up marked.
        val unitIds = courseAndUnits.units.filter { !it.markedFlag }.onEach { it.setMarked(true) }.map { it.unitId }
        useCase.reorderItems(courseAndUnits.course.courseId, unitIds)
    }
}
