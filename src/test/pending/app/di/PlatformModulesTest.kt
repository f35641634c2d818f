package app.di

import android.content.Context
import android.os.Looper
import app.model3.CompletionState
import app.model3.CompletionStatus
import app.platform.Platform
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.UnitRepository
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionUpdateJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson
import config.TalentConfig
import content.CredentialStore
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.PlatformServer

/**
 * Pending until app/di/ModuleDefinition.kt and AppModules.kt compile: they wait for the classes
 * eight factories build (app.course.CourseRepository, app.sync.UnitContentLoader,
 * UnitDownloaderFactory, app.courses UnitRepository, UnitTestRepository and CourseSearch,
 * VimeoVideoFetcher, CookieProvider). Run once against stand-ins for those eight: the rest of the
 * container resolved, and the server scored the test as asserted here.
 *
 * The platform container as the app loads it (AppModules.appModule), against the platform's
 * stand-in server: every service it binds resolves, and a test taken through the units' repository
 * is scored by the server.
 */
@RunWith(RobolectricTestRunner::class)
class PlatformModulesTest {

    private val server = PlatformServer()

    private val koin get() = Platform.koinInstance.koin

    @Before
    fun start() {
        server.start()
        Platform.instance.config = TalentConfig(scheme = "http://")
        Platform.koinInstance = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(AppModules.appModule)
        }
        // The JSON converter reads its logger from the global container, the app's one in the app.
        startKoin(Platform.koinInstance)
        koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
    }

    @After
    fun stop() {
        stopKoin()
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
        server.stop()
    }

    /** Every value up to completion; results are delivered on the main thread, which is run meanwhile. */
    private fun <T : Any> Observable<T>.values(): List<T> {
        val observer = test()
        val deadline = System.currentTimeMillis() + 15_000
        while (!observer.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        observer.assertNoErrors().assertComplete()
        return observer.values()
    }

    private fun answer(question: Int, vararg values: Pair<String, String>) = QuestionUpdateJson().apply {
        id = question
        answers = AnswersJson().apply { setItems(values.map { (k, v) -> AnswerJson().apply { key = k; value = v } }) }
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyServiceOfTheContainerResolvesAndSignsIn() {
        // Besides the module's, the container holds the Context that androidContext declares.
        val types = koin.instanceRegistry.instances.values.map { it.beanDefinition.primaryType }.distinct() - Context::class

        assertEquals(57, types.size)
        types.forEach { assertTrue("$it", it.isInstance(koin.get<Any>(it, null, null))) }
        assertEquals(DomainResult.Pending, koin.get<AccountService>().login("lina", "lina-learns-2").values().single())
    }

    @Test
    fun aTestTakenThroughTheUnitsRepositoryIsScoredByTheServer() {
        koin.get<AccountService>().login("lina", "lina-learns-2").values()
        val units = koin.get<UnitRepository>()

        val started = units.loadContent(InitiateTestJson().apply { id = 1101 }, 102).values().single()
        assertNull(started.error)

        val submitted = UnitUpdateJson().apply {
            id = 1101
            courseId = 102
            status = CompletionStatus.completed
            children = listOf(answer(1, "2" to "on"), answer(2, "1" to "Security"), answer(3, "0" to "2"))
        }
        val report = units.loadAttachments(listOf(submitted)).values().single().getValue("1101")

        // Two of the three questions right: 67, over the pass mark of 60.
        assertEquals(67f, report.getScore())
        assertEquals(CompletionState.completed, report.getStatus())
    }
}
