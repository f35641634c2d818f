/*
 * Saves course JSON through CourseRepository into Realm's default configuration and reads it back
 * with the repository's own observe and load calls, blocking on each with blockingFirst. Every
 * test opens the default configuration in setup and deletes its file in teardown, so no rows carry
 * over between tests. The tests that apply completion reports first set Platform.koinInstance and
 * ActivityLocator.instance through startPlatform. The save-and-read tests do not.
 */
package app.course

import app.contract.ActivityLocator
import app.model3.CompletionState
import app.model3.LegacyType
import app.navigation.ActivityKoinHolder
import app.platform.Platform
import app.transform.TextTransform
import app.util2.Clock
import app.util2.SystemClock
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import download.DownloadItem
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.TimberLogger
import serialization.JsonSerialization

/**
 * Courses from the server saved by the course store and read back through its own queries, on
 * Realm's in-memory stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CourseRepositoryTest {

    // Neither is used on the save and read paths.
    private val json = object : JsonSerialization {
        // Each member throws, so any call on it fails the test at once instead of passing quietly.
        override fun escapeJsString(unsafeJSVariableValue: String) = error("not used")
        override fun <T> toJson(obj: T): String = error("not used")
        override fun <T> fromJsonList(json: String, clazz: Class<T>): List<T>? = error("not used")
        override fun <T> fromJson(json: String, clazz: Class<T>): T? = error("not used")
    }
    private val crypto = object : TextTransform {
        override fun apply(input: String): String? = error("not used")
        override fun reverse(input: String): String? = error("not used")
        override fun normalize(input: String): String? = error("not used")
    }
    /**
     * JUnit creates a new instance for each test method, so each test gets its own repository.
     */
    private val repository = CourseRepository(TimberLogger(false), SchedulersImpl(), json, crypto)

    /**
     * Builds a course whose units each get the given id and HTML data, a name derived from the id,
     * and one shared type. For example, course(7, "Safety", 71 to "a") gives one unit 71 named
     * "Unit 71".
     */
    private fun course(id: Int, name: String, vararg units: Pair<Int, String>, type: LegacyType = LegacyType.Webpage) =
        CourseJson().apply {
            this.id = id
            this.name = name
            this.units = units.map { (unitId, data) ->
                CourseUnitJson().apply {
                    this.id = unitId
                    this.name = "Unit $unitId"
                    this.data = data
                    this.typeInternal = type
                }
            }
        }

    /**
     * A successful report with a fixed timestamp and a matching display date, so tests only change
     * the status or clear the date.
     */
    private fun report(status: CompletionState) = UnitUpdateResponseJson().apply {
        success = true
        unitStatus = status
        completionTimestamp = 1_700_000_000
        completionDate = "14/11/2023, 22:13:20"
    }

    @Before
    fun openDefault() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    @After
    fun deleteFile() {
        // Once the repository's background work lets go of it.
        val deadline = System.currentTimeMillis() + 10_000
        // deleteRealm fails while any instance of the file is still open, so the loop retries
        // every 20 ms.
        while (runCatching { Realm.deleteRealm(RealmConfiguration.Builder().build()) }.isFailure) {
            // After the 10-second deadline the call is made outside runCatching, so its exception
            // ends the teardown and reports the file that is still open.
            if (System.currentTimeMillis() > deadline) Realm.deleteRealm(RealmConfiguration.Builder().build())
            Thread.sleep(20)
        }
    }

    @Test
    fun aCourseFromTheServerIsStoredWithItsUnits() {
        repository.saveCourses(listOf(course(7, "Safety", 71 to "<p>Fire drills</p>", 72 to "<p>First aid</p>")))
            .blockingFirst()

        // The value holds the stored course with its children in save order, so the second child
        // carries unit 72's data.
        val stored = repository.observeUnit(7, true).blockingFirst().value!!
        assertEquals("Safety", stored.name)
        assertEquals(listOf(71, 72), stored.children.map { it.getId() })
        assertEquals("<p>First aid</p>", stored.children[1].getCode())
        assertEquals(listOf(7), repository.observeUnitList().blockingFirst().map { it.id })
    }

    @Test
    fun aCourseSavedAgainReplacesTheStoredOne() {
        repository.saveCourses(listOf(course(7, "Safety", 71 to "<p>Fire drills</p>"))).blockingFirst()
        // Same id, new name. The list must hold one course, which shows that saving replaces by id
        // instead of adding a row.
        repository.saveCourses(listOf(course(7, "Safety at work", 71 to "<p>Fire drills</p>"))).blockingFirst()

        assertEquals(listOf("Safety at work"), repository.observeUnitList().blockingFirst().map { it.name })
    }

    @Test
    fun aFailedTestAttemptCountsAndACompletedOneDoesNot() {
        startPlatform()
        // Empty data is enough, because only the stored status and attempt counts are checked.
        repository.saveCourses(listOf(course(8, "Quizzes", 81 to "", 82 to "", type = LegacyType.Test))).blockingFirst()

        // Reports are keyed by the unit id written as a string.
        repository.applyReports(mapOf("81" to report(CompletionState.completed), "82" to report(CompletionState.failed)))
            .blockingFirst()

        val sheets = repository.loadQuizSheets(listOf(81, 82)).sortedBy { it.getId() }
        assertEquals(listOf(CompletionState.completed, CompletionState.failed), sheets.map { it.getCompletion() })
        // Only the failed attempt is counted. The completed unit has no attempts value, and the
        // failed one has 1.
        assertEquals(listOf(null, 1), sheets.map { it.attempts })
    }

    /** A report without a display date is dated from its timestamp, which is in seconds. */
    @Test
    fun aReportWithoutADateIsDatedFromItsTimestamp() {
        // Binds a real Clock for this test by adding it to the same module through the more block.
        startPlatform { single<Clock> { SystemClock() } }
        repository.saveCourses(listOf(course(9, "Reading", 91 to ""))).blockingFirst()

        repository.applyReports(mapOf("91" to report(CompletionState.completed).apply { completionDate = null })).blockingFirst()

        // Characters 3 to 10 of a dd/MM/yyyy date are the month and year. Timestamp 1_700_000_000
        // seconds falls on 14/11/2023, late in the day, so the month reads 11/2023 in any time
        // zone.
        assertEquals("11/2023", repository.loadQuizSheets(listOf(91)).single().completionDate?.substring(3, 10))
    }

    /** The platform's Koin with the schedulers and the app's configuration, plus [more]. */
    private fun startPlatform(more: org.koin.core.module.Module.() -> Unit = {}) {
        val config = TalentConfig()
        // Replaces the platform's Koin instance with one that binds SchedulersImpl as
        // AuthRepository and the TalentConfig as DownloadItem, then applies any extra definitions.
        Platform.koinInstance = koinApplication {
            modules(module {
                single<AuthRepository> { SchedulersImpl() }
                single<DownloadItem> { config }
                more()
            })
        }
        // The same config object goes to the holder, so both lookups see one instance.
        ActivityLocator.instance = ActivityKoinHolder().apply { this.config = config }
    }
}
