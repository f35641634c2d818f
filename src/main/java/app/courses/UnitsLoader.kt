/*
 * Reads both databases synchronously on the subscribing thread and emits at most one pair.
 */
package app.courses

import app.db.CourseDatabase
import app.db.DownloadDatabase
import app.model3.Course
import app.model3.Download
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Emits the stored download status of a unit with the stored unit, when both are stored, then
 * completes.
 */
class UnitsLoader(
    private val dbDownloads: DownloadDatabase,
    private val dbCourses: CourseDatabase,
    private val unitId: Int
) : ObservableOnSubscribe<Pair<Download, Course>> {
    override fun subscribe(emitter: ObservableEmitter<Pair<Download, Course>>) {
        val status = dbDownloads.getByUnitId(unitId).firstOrNull()
        val unit = dbCourses.loadUnitsById(unitId).firstOrNull()
        // Only the first match of each lookup is used. If either is missing, nothing is emitted
        // and the subscriber sees an empty completion rather than an error.
        if (status != null && unit != null) {
            emitter.onNext(Pair(status, unit))
        }
        emitter.onComplete()
    }
}
