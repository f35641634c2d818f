/*
 * Runs the app's real session, repositories and use cases, resolved from the container that
 * startPlatformContainer builds, against a local PlatformServer. Each test signs in a fixture user
 * through AccountService and then calls one part of the app. It checks what comes back and, for
 * writes, what the server's store now holds. values() drains a stream while running the main
 * looper for up to 15 s and requires it to complete without errors. error() turns a stream into
 * its single error. After each test, Koin is stopped, the default realm is deleted and the server
 * is stopped.
 */
package app.platform

import android.os.Looper
import app.di.AccountStorageFactory
import app.di.ApiClientFactory
import app.di.ApiErrorResolverFactory
import app.di.AppInfoFactory
import app.di.AppStorageFactory
import app.di.AuthRepositoryImplFactory
import app.di.ConnectivityMonitorFactory
import app.di.CourseRepositoryFactory
import app.di.CoursesRepositoryFactory
import app.di.DefaultAuthRepositoryFactory
import app.di.DiscussionRepositoryFactory
import app.di.DiscussionsRepositoryFactory
import app.di.DomainManagerFactory
import app.di.DomainPreferencesFactory
import app.di.DownloadStorageFactory
import app.di.DownloadStoreFactory
import app.di.EventBusFactory
import app.di.FolderItemSourceFactory
import app.di.FolderSyncFactory
import app.di.InstabugReporterFactory
import app.di.JsonConverterFactory
import app.di.KeyValueMigratorFactory
import app.di.MessageRepositoryFactory
import app.di.MessagesRepositoryFactory
import app.di.PlatformConfigFactory
import app.di.SectionRepositoryFactory
import app.di.ServerApiClientFactory
import app.di.SessionFacadeFactory
import app.di.SessionModelFactory
import app.di.StorageModelFactory
import app.di.TextTransformFactory
import app.di.TimberLoggerFactory
import app.di.UnitRepositoryFactory
import app.di.UnitTestRepositoryFactory
import app.di.CourseDataSourceFactory
import app.di.DownloadStarterFactory
import app.di.FolderSourceFactory
import app.di.ItemRepositoryFactory
import app.di.ScoreCalculatorFactory
import app.di.SearchResultsFactory
import app.course.download.UnitContentDownloader
import app.model.SearchResults
import app.session2.CourseDataSource
import app.session2.UnitRepository
import app.session2.AuthResult
import app.model3.ActionError
import app.model3.RegistrationAction
import app.source.DownloadSource
import app.util2.ScoreCalculator
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionUpdateJson
import download.DownloadStarter
import download2.DownloadFactory
import unit.ItemLoader
import org.junit.Assert.assertNull
import app.di.UserSessionFactory
import app.domain.message.MessageFolder
import app.model3.CompletionState
import app.model3.CompletionStatus
import app.model3.Report
import app.network.ErrorHandler
import app.report.MetricGroup
import app.repository.UnitRepository as CourseStore
import app.session2.AccountService
import app.session2.CoursesProvider
import app.session2.DomainResult
import app.session2.LoginResult
import app.session2.SessionRepository
import app.session2.TestService
import app.session2.UserService
import app.transform.TextTransform
import di.def
import app.util2.AppInfo
import app.util2.EventLogger
import app.util2.FileStore
import app.util2.Logger
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson
import com.ixnolor.android.core.platform.util.EventBus
import compose.MessageToSend
import content.IxnoLorApi
import content.RemoteDataSource
import content.RequestExecutor
import content.SessionState2
import credentials.CredentialsProvider
import download.DownloadItem
import download.state.ApiError
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import mediaui.ErrorMessageMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remote.ContentApi
import remote.DiscussionApi
import remote.MessageApi
import remote.ReportApi
import serialization.JsonSerialization
import settings.BuildConfig
import source.DiscussionSource
import source.ProfileSource
import source.RealmStore
import stubs.server.PlatformServer
import storage.KeyValueStore
import unit.UnitView
import app.source.FolderItemSource
import wj.SessionCredentials

/**
 * The platform container's session, repositories and use cases, built by the app's own factory
 * objects, against the platform's stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PlatformContainerTest {

    /**
     * Not started at construction; start() starts it before the container, which reads its port.
     */
    private val server = PlatformServer()

    @Before
    fun start() {
        server.start()
        startPlatformContainer(server)
    }

    @After
    fun stop() {
        stopKoin()
        // The stored data lives as long as the process; the next test starts from none.
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
        server.stop()
    }

    /**
     * Resolves from Platform.koinInstance, the same application startPlatformContainer made
     * global.
     */
    private inline fun <reified T : Any> get(): T = Platform.koinInstance.koin.get()

    /** Every value up to completion; results are delivered on the main thread, which is run meanwhile. */
    private fun <T : Any> Observable<T>.values(): List<T> {
        val observer = test()
        val deadline = System.currentTimeMillis() + 15_000
        // Waits in 20 ms steps and runs the main looper between them until the stream ends or 15 s
        // pass. On timeout, assertComplete below fails the test.
        while (!observer.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        observer.assertNoErrors().assertComplete()
        return observer.values()
    }

    /**
     * A value is turned into an AssertionError emitted as an item, and an error is emitted as
     * itself, so the stream always completes. single() then demands exactly one item; a value
     * followed by an error gives two and fails.
     */
    private fun <T : Any> Observable<T>.error(): Throwable =
        map<Throwable> { AssertionError("A value instead of an error: $it") }.onErrorReturn { it }.values().single()

    /**
     * single(): a login must emit exactly one result.
     */
    private fun signIn(username: String, password: String): DomainResult =
        get<AccountService>().login(username, password).values().single()

    @Test
    fun theRightPasswordSignsInAndPublishesTheUser() {
        // A successful sign-in yields Pending, and afterwards the session is enabled, publishes
        // the user's name and stores the username.
        assertEquals(DomainResult.Pending, signIn("ada", "ada-admin-1"))

        val session = get<UnitView>()
        assertTrue(session.isEnabled())
        assertEquals("Ada", session.observeItems().value?.value?.name)
        assertEquals("ada", get<SessionCredentials>().username)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersError() {
        // The cast throws, failing the test, if the result is anything other than a Failure.
        val result = signIn("ada", "not-her-password") as DomainResult.Failure

        assertEquals(LoginResult.Timeout, result.loginError)
        assertFalse(get<UnitView>().isEnabled())
    }

    @Test
    fun theEnrolledCoursesAreListed() {
        signIn("lina", "lina-learns-2")

        // loadCourses(true) may emit more than once, so only the last list is compared, and in the
        // order shown.
        val courses = get<CoursesProvider>().loadCourses(true).values().last()

        assertEquals(listOf("Getting started", "Compliance", "Embedded media"), courses.map { it.name })
    }

    @Test
    fun aPostedTopicIsReadBack() {
        signIn("ada", "ada-admin-1")
        val discussions = get<SessionRepository>()

        // The pair holds the posted flag and the new topic's id, which the read-back below uses.
        val (posted, id) = discussions.applyChange(DiscussionTopicToPostJson("Study group", "Who is in?")).values().single()

        assertTrue(posted)
        val topic = discussions.loadItems(id, true).values().last().value
        assertEquals("Study group", topic?.title)
    }

    @Test
    fun aSentMessageIsFoundInTheSentFolder() {
        signIn("ada", "ada-admin-1")
        val messages = get<TestService>()
        // The recipient is given through the userIds string of the recipients JSON.
        val toOmar = MessageToSendRecipientsJson().apply { userIds = "3" }

        val (sent, _) = messages.sendMessage(MessageToSend("Welcome", "Glad you joined.", null, null, toOmar)).values().single()

        assertTrue(sent)
        // The sent folder is loaded back and only its last emission is searched for the subject.
        val sentFolder = messages.loadSections(MessageFolder.sent, true).values().last()
        assertTrue(sentFolder.any { it.title == "Welcome" })
    }

    @Test
    fun aUnitMarkedCompletedIsReportedSo() {
        signIn("omar", "omar-learns-3")
        val update = UnitUpdateJson().apply {
            id = 1002
            courseId = 101
            status = CompletionStatus.completed
        }

        // The reports come back as a map keyed by the unit id as a string; getValue throws if the
        // unit is missing.
        val reports = get<ContentApi>().fetchMetadata(listOf(update)).values().single()

        assertEquals(CompletionState.completed, (reports.getValue("1002") as com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson).unitStatus)
    }

    @Test
    fun aRefusedRequestBecomesTheErrorTheScreensShow() {
        signIn("lina", "lina-learns-2")

        // map<MetricGroup> { it } only widens the element type so error() can run on it. The
        // stream must fail rather than emit a user.
        val error = get<UserService>().loadCurrentUser().map<MetricGroup> { it }.error()

        assertEquals(403, (error as ApiError.ServerError).code)
        // The same mapper the screens use turns the 403 server error into the permissions title
        // from the app's string resources.
        val shown = ErrorMessageMapper(RuntimeEnvironment.getApplication()).toErrorMessage(error)
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ixnolor.android.application.R.string.error_permissions_title), shown.title)
    }

    /**
     * Builds one question's update: the question id, plus each key and value pair as an
     * AnswerJson.
     */
    private fun answer(question: Int, vararg values: Pair<String, String>) = QuestionUpdateJson().apply {
        id = question
        answers = AnswersJson().apply { setItems(values.map { (k, v) -> AnswerJson().apply { key = k; value = v } }) }
    }

    @Test
    fun aTestTakenThroughTheUnitsRepositoryIsScoredByTheServer() {
        signIn("lina", "lina-learns-2")
        val units = get<UnitRepository>()

        // Starting test unit 1101 in course 102 must emit exactly one result, with no error and
        // the started unit.
        val started = units.loadContent(InitiateTestJson().apply { id = 1101 }, 102).values().single()
        assertNull(started.error)
        assertEquals(1101, started.unit?.getId())

        val submitted = UnitUpdateJson().apply {
            id = 1101
            courseId = 102
            status = CompletionStatus.completed
            children = listOf(answer(1, "2" to "on"), answer(2, "1" to "Security"), answer(3, "0" to "2"))
        }
        // Submits the answers together with the completed status; the report map is keyed by the
        // unit id as a string.
        val report = units.loadAttachments(listOf(submitted)).values().single().getValue("1101")

        // Two of the three questions right: 67, over the pass mark of 60.
        assertEquals(67f, report.getScore())
        assertEquals(CompletionState.completed, report.getStatus())
    }

    /** The unit screens' reporter (the app's factory) for [courseId]; the results it hands back, once one came. */
    private fun report(courseId: Int, send: (mediaui.Analytics) -> Unit): List<mediaui.Analytics.Result> {
        // The factory's create gets the course id, a callback that collects results and a second
        // callback that is ignored.
        val results = mutableListOf<mediaui.Analytics.Result>()
        send(get<mediaui.Analytics.AnalyticsFactory>().create(courseId, { results += it }, {}))
        val deadline = System.currentTimeMillis() + 15_000
        // Polls every 10 ms while running the main looper, for up to 15 s. On timeout the list
        // comes back empty and the caller's single() fails.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results
    }

    @Test
    fun aUnitCompletedThroughTheReporterReachesThePlatform() {
        signIn("omar", "omar-learns-3")

        // Reports unit 1002 as completed, with a time 60 before now() and false and null for the
        // last two arguments.
        val result = report(101) { it.update(1002, app.extensions.now() - 60, CompletionStatus.completed, false, null) }.single()

        assertEquals(CompletionState.completed, (result as mediaui.Analytics.Result.Success).state?.getStatus())
        // Signs in again on the store only to turn a token into the server's user record, then
        // reads the unit's stored status.
        val omar = server.store.userForToken(server.store.signIn("omar", "omar-learns-3")["token"] as String)!!
        assertEquals("completed", server.store.unitFor(omar, 101, 1002)["completion_status"])
    }

    @Test
    fun aTestSubmittedFromItsScreenIsReportedWithEachAnswerAtItsQuestionsPosition() {
        signIn("lina", "lina-learns-2")
        val units = get<UnitRepository>()
        // The view model gets quiet() for its first and third arguments, a third from the
        // container, and the same units repository used below.
        val screen = app.test2.UnitFeedbackViewModel(app.courselist.quiet(), get(), app.courselist.quiet(), units)
        screen.state.courseId = 102
        screen.state.fetchedUnit = units.loadContent(InitiateTestJson().apply { id = 1101 }, 102).values().single().unit
        // Each answer goes into screen.answers at its list index, 0 to 2, whatever question id it
        // carries.
        listOf(answer(1, "2" to "on"), answer(2, "1" to "Security"), answer(3, "0" to "2")).forEachIndexed { i, it -> screen.answers[i] = it.answers!! }

        // A single ManualSubmit drives the submit, and exactly one result must come back.
        val result = screen.submitLoader(Observable.just(app.test2.UnitFeedbackViewModel.SubmitContext.ManualSubmit)).values().single()

        // The reporter pairs the unit's questions with the answers by position; two of the three
        // right make 67 on the platform.
        assertEquals(67f, result.state?.getScore())
    }

    @Test
    fun aSurveyAnsweredOnItsScreenIsRecordedAsCompleted() {
        signIn("lina", "lina-learns-2")
        val units = get<UnitRepository>()
        val screen = app.test2.UnitFeedbackViewModel(app.courselist.quiet(), get(), app.courselist.quiet(), units)
        screen.state.courseId = 102
        // Started as the survey's start page does (UnitViewFactory gives tests and surveys one start page).
        screen.state.fetchedUnit = units.loadContent(InitiateTestJson().apply { id = 1102 }, 102).values().single().unit
        // Only two answers, at indices 0 and 1, for the survey's questions.
        listOf(answer(4, "3" to "on"), answer(5, "0" to "Shorter videos")).forEachIndexed { i, it -> screen.answers[i] = it.answers!! }

        // The returned result is not checked; the proof is the completion status stored on the
        // server.
        screen.submitLoader(Observable.just(app.test2.UnitFeedbackViewModel.SubmitContext.ManualSubmit)).values().single()

        val lina = server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!!
        assertEquals("completed", server.store.unitFor(lina, 102, 1102)["completion_status"])
    }

    @Test
    fun aSeatIsTakenInAComingSessionAndRefusedInAPastOne() {
        signIn("lina", "lina-learns-2")
        val units = get<UnitRepository>()

        // Registering for session 502 yields Idle, while 503 yields the session_expired action
        // error.
        assertEquals(AuthResult.Idle, units.loadTimeline(502, 1105, RegistrationAction.register).values().single())
        assertEquals(AuthResult.Error(ActionError.session_expired), units.loadTimeline(503, 1105, RegistrationAction.register).values().single())
    }

    @Test
    fun aSignInLogsTheUserWithoutTheSessionToken() {
        signIn("ada", "ada-admin-1")
        val logged = java.util.concurrent.CopyOnWriteArrayList<String>()
        Platform.instance.apply {
            // A proxy logger that records every logEvent call as "first [second]: third". Every
            // other method returns null.
            logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, method, args ->
                if (method.name == "logEvent") logged += "${args[0]} [${args[1]}]: ${args[2]}"
                null
            } as Logger
            // Fills the Platform.instance fields that EnableRefresh uses from the same container
            // the sign-in went through.
            schedulers = get(); usersRepository = get<ReportApi>(); preferencesStore = get(); remoteDataSource = get<RemoteDataSource>()
        }

        // EnableRefresh runs with an empty map, and refreshing is then switched off right away.
        EnableRefresh(Platform.instance)(emptyMap())
        Platform.instance.refreshEnabled = false
        val deadline = System.currentTimeMillis() + 15_000
        // idleFor advances the looper clock 20 ms per round, so delayed tasks run as well, until
        // something is logged or 15 s pass.
        while (logged.isEmpty() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

        val token = get<RemoteDataSource>().getAccessToken()
        // logged must not be empty, because none() on an empty list is always true and the check
        // below would pass with nothing logged.
        assertTrue(token.isNotEmpty() && logged.isNotEmpty())
        assertTrue(logged.none { it.contains(token) })
    }

    @Test
    fun aRefusedSeatAndAnUnregistrationLeaveTheStoredSessionsUnregistered() {
        signIn("lina", "lina-learns-2")
        val units = get<UnitRepository>()
        // Fetching the lessons and the page puts unit 1105 and its sessions into the local store
        // before registered() reads it.
        get<ContentApi>().fetchLessons(102, true, true).values()
        get<ContentApi>().fetchPage(102, 1105, true).values()

        // Reads unit 1105 from the local store, where single() and groupRef!! require it and its
        // group to be present. It returns the ids of the sessions RealmHelpers counts as
        // registered.
        fun registered() = get<CourseStore>().loadUnitsById(1105).single().groupRef!!.sessions
            .filter { androidx.fragment.app.RealmHelpers.isRegistered(it) }.map { it.getId() }

        units.loadTimeline(503, 1105, RegistrationAction.register).values()
        assertEquals(emptyList<Int>(), registered())
        // Registering and then unregistering for 502 must leave no session registered in the local
        // store.
        units.loadTimeline(502, 1105, RegistrationAction.register).values()
        units.loadTimeline(502, 1105, RegistrationAction.unregister).values()
        assertEquals(emptyList<Int>(), registered())
    }
}
