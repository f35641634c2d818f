/*
 * Adds test and assessment operations to UnitRepository: scoring, answer submission, paging,
 * registration, starting a test and recording a viewed unit. Scoring goes to the score calculator
 * and answer submission to the download starter. Every remote call goes through its own reference
 * to the content API, because the one in the base class is private. Several methods build a single
 * request object and send it as a one-element list. Responses are either returned as they are,
 * mapped through registrationResult, or flat-mapped through ContentLoadHandler.
 */
package app.courses

import app.db.CourseDatabase
import app.db.DownloadDatabase
import download.DownloadStarter
import download.DownloadTrigger
import app.course.download.UnitContentDownloader
import io.reactivex.rxjava3.core.Observable
import app.model3.CourseItem
import app.model3.CourseUnit
import app.model3.Option as ItemOption
import app.model3.Option
import app.model3.Question
import app.model3.RegistrationAction
import app.model3.Versioned as TestRequest
import app.model3.Versioned
import app.model3.Report
import app.model3.Result
import util.nullable.OptionalResult
import app.session2.AuthResult
import app.session2.InitiateTestResult
import app.session2.UnitRepository as UnitTestDataSource
import concurrent.schedulers.AuthRepository
import app.util2.ScoreCalculator
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationRequestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateJson
import content.SessionState2
import remote.ContentApi
import unit.ItemLoader

class UnitTestRepository(
    schedulers: AuthRepository,
    reachabilityManager: SessionState2,
    coursesRepository: ContentApi,
    unitContentDownloader: UnitContentDownloader,
    dbCourses: CourseDatabase,
    dbDownloads: DownloadDatabase,
    unitAccessStatusProvider: ItemLoader,
    private val testScoreCalculator: ScoreCalculator,
    private val questionAnswersValidator: DownloadStarter
) : UnitRepository(
    schedulers,
    reachabilityManager,
    coursesRepository,
    unitContentDownloader,
    dbCourses,
    dbDownloads,
    unitAccessStatusProvider
), UnitTestDataSource {
    /**
     * The base class keeps its copy private, so this class stores the same constructor argument
     * again; the init block at the end of the class assigns it.
     */
    private val coursesRepository: ContentApi


    override fun calculateScore(
        course: CourseUnit,
        requiredQuestions: List<Question>
    ): Observable<Float> {
        // calculateScore and calculateProgress share the same calculator but call calculateScore
        // and calculateAverage on it.
        return testScoreCalculator.calculateScore(course, requiredQuestions)
    }


    override fun submitResponse(
        answers: Question,
        item: CourseItem,
        context: DownloadTrigger
    ): Observable<Boolean> {
        // The arguments are reordered for the starter: item first, then context, then the answers.
        return questionAnswersValidator.start(item,context, answers)
    }


    override fun calculateProgress(
        id: CourseUnit,
        questions: List<Question>
    ): Observable<Float> {

        return testScoreCalculator.calculateAverage(id, questions)
    }

    override fun loadPage(
        query: Int, i: Int, q: Boolean
    ): Observable<OptionalResult<CourseUnit?>> {
        // The second parameter, i, is passed first and query second, with q passed through as the
        // third.
        return coursesRepository.fetchPage(
            i, query, q
        )
    }

    override fun loadTimeline(
        i1: Int,
        i2: Int,
        action: RegistrationAction
    ): Observable<AuthResult> {
        // The request carries i1 as event_id and i2 as unit_id, together with the chosen action,
        // and goes out as a list with exactly one entry.
        val registrationRequestJson = ILTRegistrationRequestJson()
        registrationRequestJson.event_id = i1
        registrationRequestJson.unit_id = i2
        registrationRequestJson.action = action
        return this.coursesRepository.convertEntries(listOf(registrationRequestJson)).map(
            ::registrationResult)
    }

    override fun loadContent(
        testRequest: TestRequest,
        attempt: Int
    ): Observable<InitiateTestResult> {
        // Each response from the item update is flat-mapped through ContentLoadHandler, which gets
        // this repository, the attempt number and the original request, with no limit on
        // concurrency.
        return this.coursesRepository.updateItems(listOf(testRequest)).flatMap(
            ContentLoadHandler(
                this,
                attempt,
                testRequest
            ),
            false,
            Int.MAX_VALUE
        )
    }

    override fun loadAnswers(
        eventId: Int,
        unitId: Int
    ): Observable<List<ItemOption>> {
        // The fields are crossed: the unitId parameter goes into courseId and eventId goes into
        // unitId.
        val unitViewedUpdateJson = UnitViewedUpdateJson()
        unitViewedUpdateJson.courseId = unitId
        unitViewedUpdateJson.unitId = eventId
        // The timestamp is in whole seconds, cut off by integer division, so 1700000000123 ms
        // becomes 1700000000.
        unitViewedUpdateJson.viewedTimestamp = System.currentTimeMillis() / 1000

        return this.coursesRepository.saveRecords(listOf(unitViewedUpdateJson))
    }

    /**
     * The results are passed through unchanged, with no scheduler chosen here.
     */
    override fun loadAttachments(downloads: List<Result>): Observable<Map<String, Report>> {
        return this.coursesRepository.fetchMetadata(downloads)
    }


    init {
        // This runs after the superclass constructor, so calls the base class makes during its own
        // construction cannot reach this property.
        this.coursesRepository = coursesRepository
    }
}
