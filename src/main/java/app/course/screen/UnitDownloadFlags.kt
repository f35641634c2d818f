/*
 * Returns the same course object after rewriting each unit's marked, pinned, locked and kind
 * values in place. Stored statuses are matched to units by index equal to unit id, and active
 * downloads by unit id. Two counters track how many of each have been matched, so the loop can
 * stop early.
 */
package app.course.screen

import app.model3.DownloadState
import app.session2.CourseDataSource

/**
 * The first commit's `app/mapping/DispatchCallback`, case 3: a loaded course's units take their
 * download flags from the course's stored statuses and active downloads (marked while queued or
 * downloading, pinned once downloaded). Once every status and active download is matched, later
 * units keep their flags.
 */
class UnitDownloadFlags(private val useCase: CourseDataSource, private val courseId: Int) :
    (CourseViewModel.CourseAndUnits) -> CourseViewModel.CourseAndUnits {
    override fun invoke(courseAndUnits: CourseViewModel.CourseAndUnits): CourseViewModel.CourseAndUnits {
        // A failing progress lookup counts as no active downloads, so the stored statuses still
        // apply.
        val active = runCatching { useCase.getProgressList(courseId) }.getOrNull().orEmpty()
        val statuses = useCase.getUnitsList(courseId)
        var matchedStatuses = 0
        var matchedActive = 0
        for (unit in courseAndUnits.units) {
            // With no statuses and no active downloads, this stops before the first unit, and no
            // unit is changed, not even unpinned.
            if (matchedStatuses >= statuses.size && matchedActive >= active.size) break
            val status = statuses.firstOrNull { it.getIndex() == unit.unitId }
            if (status != null) {
                // Both flags are recomputed from the one status, so a unit is never left both
                // marked and pinned by this step.
                unit.setMarked(status.state in listOf(DownloadState.queued, DownloadState.downloading, DownloadState.post_processing, DownloadState.paused_with_error_will_retry))
                unit.setPinned(status.state in listOf(DownloadState.completed, DownloadState.completed_metadata_only, DownloadState.completed_but_refreshing))
                // Only a unit whose completed flag is true is unlocked; any other unit keeps its
                // locked value.
                if (unit.completedFlag == true) unit.setLocked(false)
                matchedStatuses++
            } else {
                // A unit without a stored status loses its pin but keeps its marked flag.
                unit.setPinned(false)
            }
            active.firstOrNull { it.unitId == unit.unitId }?.let {
                unit.kind = it
                // Phase 7 or 8 pins the unit even when its stored status did not, because this
                // check runs after the status step.
                if (it.progress.phase == 7 || it.progress.phase == 8) unit.setPinned(true)
                matchedActive++
            }
        }
        return courseAndUnits
    }
}
