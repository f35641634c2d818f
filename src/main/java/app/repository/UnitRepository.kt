/*
 * Declares the local store of courses and units on top of CourseDatabase: streams of stored units
 * and course attempts, writes of course lists, snapshots, results and reports, and the queue of
 * held unit updates. Several calls fit together by type. applyViewedUpdates returns the
 * UnitViewedUpdateResponseJson list that updateUnitReferences takes, and statusesForGraded and
 * applyUnitResults return the Report map that applyReports takes. Members returning
 * Observable<Unit> only signal that their write is done.
 */
package app.repository

import util.nullable.OptionalResult
import app.data.realm.ProgressCounters
import app.data.realm.QuestionUpdateSet
import app.data.realm.QuizSheet
import app.entity.CourseUnitEntity
import app.model3.Course
import app.model3.Report
import app.model3.Result
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationResponseJson
import app.session2.UnifiedSearchUnitResult
import app.progress.Course as ProgressCourse
import database.CourseDatabase
import io.reactivex.rxjava3.core.Observable

/**
 * The stored courses, their unit sheets and the unit updates waiting to be sent (app.course's
 * CourseRepository keeps them in Realm).
 */
interface UnitRepository : CourseDatabase {
    fun statusesForGraded(results: List<Result>): Observable<Map<String, Report>>
    fun observeCourseAttempts(courseId: String): Observable<List<UnifiedSearchUnitResult>>
    /**
     * Takes the same QuestionUpdateSet type that loadQuestionUpdates and loadAllRecords yield, so
     * a loaded batch can be removed whole.
     */
    fun deleteQuestionUpdates(units: List<out QuestionUpdateSet>): Observable<kotlin.Unit>
    /**
     * OptionalResult lets this stream report an absent unit, because RxJava 3 streams cannot emit
     * null.
     */
    fun observeUnit(id: Int, enabled: Boolean): Observable<OptionalResult<CourseUnitEntity?>>
    fun loadQuestionUpdates(): Observable<List<QuestionUpdateSet>>
    fun recalculateCompletion(ids: List<Int>): Observable<kotlin.Unit>
    fun deleteUnitRecord(id: Int)
    /**
     * Pairs with loadProgressCounters and takes the ProgressCounters that it emits.
     */
    fun deleteProgressRecords(list: List<out ProgressCounters>): Observable<kotlin.Unit>
    fun applyViewedUpdates(items: List<out ProgressCounters>): Observable<List<UnitViewedUpdateResponseJson>>
    fun insertUnitIntoCourse(unit: Course, courseId: Int)
    fun updateUnitReferences(list: List<out UnitViewedUpdateResponseJson>): Observable<kotlin.Unit>
    fun loadProgressCounters(): Observable<List<ProgressCounters>>
    fun saveCourseSnapshot(course: ProgressCourse)
    fun applyEventRegistrations(list: List<out ILTRegistrationResponseJson>): Observable<kotlin.Unit>
    /** The unit updates kept to be sent later. */
    fun loadAllRecords(): List<QuestionUpdateSet>
    /**
     * Returns nothing, unlike its neighbours that return streams, so callers have no completion to
     * chain on.
     */
    fun applyQuestionUpdates(list: List<out QuestionUpdateSet>)
    fun applyUnitResults(results: List<out Result>): Observable<Map<String, Report>>
    fun observeUnitList(): Observable<List<CourseUnitEntity>>
    fun applyReports(map: Map<String, Report>): Observable<kotlin.Unit>
    fun applyQuestionAnswers(list: List<out Result>): Observable<kotlin.Unit>
    fun saveCourses(list: List<out ProgressCourse>): Observable<kotlin.Unit>
}
