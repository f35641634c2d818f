/*
 * Extends CourseDataSource with scoring, response submission and paged loads, so every
 * implementation must also supply all CourseDataSource members.
 */
package app.session2

import app.model3.CourseItem
import app.model3.Course
import app.model3.Option
import app.model3.Question
import app.model3.RegistrationAction
import app.model3.Report
import app.model3.Result
import app.model3.Versioned
import download.DownloadTrigger
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable

interface UnitRepository: CourseDataSource {
    /**
     * Parameter names do not match their types: report is a Course, and score is a List of
     * Question.
     */
    fun calculateScore(
        report: Course,
        score: List<Question>,
    ): Observable<Float>

    /**
     * Here report is a Question and score is a DownloadTrigger; the call emits a Boolean.
     */
    fun submitResponse(
        report: Question,
        item: CourseItem,
        score: DownloadTrigger
    ): Observable<Boolean>

    fun calculateProgress(
        report: Course,
        answers: List<Question>
    ): Observable<Float>

    /**
     * The wrapped Course type is nullable inside the OptionalResult.
     */
    fun loadPage(p1: Int, p2: Int, p3: Boolean): Observable<OptionalResult<Course?>>
    fun loadTimeline(p1: Int, p2: Int, p3: RegistrationAction): Observable<AuthResult>
    /**
     * Emits an InitiateTestResult, whose error and unit are both nullable.
     */
    fun loadContent(p1: Versioned, p2: Int): Observable<InitiateTestResult>
    fun loadAnswers(p1: Int, p2: Int): Observable<List<Option>>

    fun loadAttachments(p1: List<Result>): Observable<Map<String, Report>>
}
