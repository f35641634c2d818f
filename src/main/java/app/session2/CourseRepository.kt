/*
 * Declares repository loads that return Observables; loadBranches yields app.progress.Course
 * entries together with UnifiedSearchUnitResult entries.
 */
package app.session2

import app.progress.Course
import app.progress.Section
import download.DownloadEvent
import io.reactivex.rxjava3.core.Observable

interface CourseRepository {

    fun isSynced(): Observable<Boolean>

    /**
     * Both lists arrive together in one Pair emission.
     */
    fun loadBranches(p1: String,
                     p2: Boolean): Observable<Pair<List<Course>, List<UnifiedSearchUnitResult>>>
    fun saveTags(tags: List<String>): Observable<Boolean>

    fun loadDomains(): Observable<List<DownloadEvent>>

    /**
     * Settings come back as Unit, not a named settings type.
     */
    fun getSettings(): Observable<Unit>

    fun loadGroups(p1: String): Observable<List<Section>>
}
