package app.courses

import app.db.CourseDatabase
import app.db.DownloadDatabase
import download.DownloadStarter
import download.DownloadTrigger
import app.course.download.UnitContentDownloader
import app.mapping.ModelConverter
import app.mapping.ModelMapper
import app.mapping.ResponseMapper
import app.model3.CourseItem
import app.model3.CourseUnit
import app.model3.ItemOption
import app.model3.Option
import app.model3.Question
import app.model3.RegistrationAction
import app.model3.TestRequest
import app.model3.Versioned
import app.requests.AnswerMapper
import util.nullable.OptionalResult
import app.session2.AuthResult
import app.session2.InitiateTestResult
import app.session2.UnitTestDataSource
import concurrent.schedulers.AuthRepository
import app.mapping2.ActivityUtils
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
     * Holds its own reference, separate from the parent's private property, which this class
     * cannot reach; it is assigned in init.
     */
    private val coursesRepository: ContentApi


    override fun calculateScore(
        course: CourseUnit,
        requiredQuestions: List<Question>
    ): sl.j_2<Float> {
        return testScoreCalculator.calculateScore(course, requiredQuestions)
    }


    override fun submitResponse(
        answers: Question,
        item: CourseItem,
        context: DownloadTrigger
    ): sl.j_2<Boolean> {
        return questionAnswersValidator.start(item,context, answers)
    }


    override fun calculateProgress(
        id: CourseUnit,
        questions: List<Question>
    ): sl.j_2<Float> {

        // Same calculator as calculateScore, but it averages instead of scoring.
        return testScoreCalculator.calculateAverage(id, questions)
    }

    override fun loadPage(
        query: Int, i: Int, q: Boolean
    ): sl.j_2<OptionalResult<CourseUnit>> {
        return coursesRepository.fetchPage(
            i, query, q
        )
    }

    override fun loadTimeline(
        i1: Int,
        i2: Int,
        action: RegistrationAction
    ): sl.j_2<AuthResult> {
        // i1 becomes the event id and i2 the unit id of the registration.
        val registrationRequestJson = ILTRegistrationRequestJson()
        registrationRequestJson.eventId = i1
        registrationRequestJson.unitId = i2
        registrationRequestJson.action = action
        return this.coursesRepository.convertEntries(AnswerMapper.wrap(registrationRequestJson)).o(
            ModelMapper.toAuthResult)
    }

    override fun loadContent(
        testRequest: TestRequest,
        attempt: Int
    ): sl.j_2<InitiateTestResult> {
        // The handler receives the attempt number and the original request; the concurrency cap is
        // Int.MAX_VALUE, so inner streams are not throttled.
        return this.coursesRepository.updateItems(AnswerMapper.wrap(testRequest)).k(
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
    ): sl.j_2<List<ItemOption>> {
        val unitViewedUpdateJson = UnitViewedUpdateJson()
        // The fields are crossed as written: courseId receives unitId and unitId receives eventId.
        unitViewedUpdateJson.courseId = unitId
        unitViewedUpdateJson.unitId = eventId
        // Timestamp taken at call time, not at the moment the request is sent.
        unitViewedUpdateJson.viewedTimestamp = ActivityUtils.currentTimestamp()

        return this.coursesRepository.saveRecords(AnswerMapper.wrap(unitViewedUpdateJson)).o(
            ModelConverter.toItemOptions)
    }

    override fun loadAttachments(downloads: List<Versioned>): sl.j_2<Map<String, Option>> {
        return dm.y_2(
            this.coursesRepository.fetchMetadata(downloads),
            ResponseMapper.toResultMap)
    }


    init {
        // Must run before any method uses coursesRepository, since every remote call in this class
        // goes through this field.
        this.coursesRepository = coursesRepository
    }
}
