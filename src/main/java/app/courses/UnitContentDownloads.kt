/*
 * Each function forwards to one downloader call under another name. The stream-returning ones run
 * nothing until subscribed. downloadUnitsForCourse then subscribes its source on the database
 * scheduler. The two fromCallable wrappers run their refresh on the subscribing thread and emit
 * one Unit when it returns, or an error if it throws. The rest run at once on the caller's thread.
 */
package app.courses

import app.course.download.RealtimeDownloadSubscriber
import app.course.download.UnitContentDownloader
import app.model3.Course
import io.reactivex.rxjava3.core.Observable

/*
 * The download queue's work under the names the units' repository calls it by.
 */

/** Requests the unit's download in realtime: stores its status and starts or fronts its download. */
internal fun UnitContentDownloader.downloadUnitsForCourse(course: app.progress.Course, unit: Course, force: Boolean): Observable<Unit> =
    Observable.create(RealtimeDownloadSubscriber(this, unit.getId(), unit, course.id)).subscribeOn(schedulers.database())

/** Removes the unit's downloaded content and its status. */
internal fun UnitContentDownloader.deleteCourse(unitId: Int) {
    // No stream is involved, so the removal runs on the caller's thread before this returns.
    removeUnit(unitId)
}

/** Queues again the stored statuses of a course. */
internal fun UnitContentDownloader.loadCourseDetails(courseId: Int): Observable<Unit> =
    Observable.fromCallable { refreshCourse(courseId) }

/** Stops every running download, keeping what it wrote. */
internal fun UnitContentDownloader.clearCourses() = cancelPending()

/** Stops every download and sets every unfinished status back to not downloaded. */
internal fun UnitContentDownloader.resetData() = cancelAll()

/** Stores a status for each given unit that has none (or a completed one) and queues them for download. */
internal fun UnitContentDownloader.reorderItems(courseId: Int, unitIds: List<Int>) = enqueueUnits(courseId, unitIds)

/** Queues every stored status of the course for download, now. */
internal fun UnitContentDownloader.loadFullCourse(courseId: Int): Observable<Unit> =
    Observable.fromCallable { refreshUnitDownloads(downloadDb.getByGroupId(courseId)) }

