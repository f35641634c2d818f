/*
 * Timer task that calls syncCourses with its force flag and no callback on each run.
 */
package app.sync

import java.util.TimerTask

class CoursesSyncTask(
    private val syncManager: DownloadSyncManager,
    private val force: Boolean
) : TimerTask() {
    override fun run() {
        syncManager.syncCourses(force, null)
    }
}
