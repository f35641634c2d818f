/*
 * Declares course, unit and download data access, using two distinct Course types:
 * app.model3.Course, imported as Course, and app.progress.Course, always written fully qualified.
 */
package app.session2

import app.model3.AccessState
import app.model3.Course
import app.model3.Download
import download.ActiveDownload
import download.ActiveDownloadProvider
import app.progress.Section
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import network.NetworkState

/**
 * Mixes reactive loads returning Observable or Flowable with synchronous getters and mutators.
 */
interface CourseDataSource {
    fun loadUnits(index: Int): Observable<Pair<Download, Course>>

    /**
     * Takes an app.progress.Course alongside an app.model3.Course; the force flag's effect is left
     * to the implementation.
     */
    fun loadUnitsForCourse(course: app.progress.Course, unit: Course, force: Boolean): Observable<Pair<Download, Course>>

    /**
     * Yields a Flowable stream of download providers instead of a single value.
     */
    fun observeDownloads(): Flowable<ActiveDownloadProvider>

    /**
     * The return type is nullable, so callers must handle a null ActiveDownload.
     */
    fun getCourseProgress(id: Int): ActiveDownload?

    fun loadProgress(id: Int): Flowable<Unit>

    /**
     * Unlike loadUnits, this returns the app.progress.Course type, not app.model3.Course.
     */
    fun getCourse(id: Int, force: Boolean): Observable<app.progress.Course>

    fun loadSectionList(id: Int): Observable<List<Section>>

    fun loadQuestionSet(id: Int, page: Int): Observable<AccessState>

    fun deleteCourse(id: Int)

    fun hasPendingSync(): Boolean

    fun loadCourseDetails(unitId: Int): Observable<Unit>

    fun getNotifications(): Observable<NetworkState>

    fun clearCourses()

    /**
     * Synchronous, unlike the Observable loads, and returns a plain list.
     */
    fun getUnitsList(id: Int): List<Download>

    fun resetData()

    fun reorderItems(id: Int, order: List<Int>)

    fun loadFullCourse(id: Int): Observable<Unit>

    fun getProgressList(courseId: Int): List<ActiveDownload>
}
