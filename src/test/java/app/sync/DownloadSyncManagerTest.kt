/*
 * Runs DownloadSyncManager end to end under Robolectric: a unit completion recorded while offline
 * must reach the platform fixture once connectivity returns. The course store built with double
 * reads from a mutable pending list, and deleteQuestionUpdates removes items from it, so an empty
 * list means the upload finished. Network state is switched through the shadow
 * ConnectivityManager. Realm, Koin and the platform fixture are process-wide, so stop tears all
 * three down after each test.
 */
package app.sync

import android.net.ConnectivityManager
import android.os.Looper
import api.ConnectivityMonitor
import app.course.DownloadRepository
import app.course.download.FolderFileStore
import app.course.download.MemoryCourses
import app.course.download.UnitContentDownloader
import app.data.realm.ProgressCounters
import app.data.realm.QuestionUpdateSet
import app.login.double
import app.model3.Report
import app.repository.CourseRepository
import app.repository.UnitRepository as CourseStore
import com.ixnolor.android.core.platform.util.EventBus
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import discussion.PlatformFixture
import discussion.awaitMain
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import io.realm.RealmConfiguration
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import unit.UnitView

@RunWith(RobolectricTestRunner::class)
class DownloadSyncManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val platform = PlatformFixture("omar", "omar-learns-3")

    @After
    fun stop() {
        // Deleting the default-configuration Realm removes what this test wrote, so the next test
        // starts from an empty database.
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        stopKoin()
        platform.stop()
    }

    /**
     * Reads the completion_status the server holds for the same 101 and 1005 pair that the pending
     * update carries.
     */
    private fun statusOnThePlatform() = platform.server.store.unitFor(platform.user, 101, 1005)["completion_status"]

    @Test
    fun aUnitCompletedOfflineReachesThePlatformWhenTheNetworkIsBack() {
        val context = RuntimeEnvironment.getApplication()
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // The active network is saved before it is cleared, so it can be restored later to
        // simulate reconnection.
        val network = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, the manager starts offline and must hold the update back.
        connectivity.setActiveNetworkInfo(null)
        // The handbook completed while offline, kept in the course store until it is sent.
        val pending = mutableListOf(QuestionUpdateSet().apply { unitId = 1005; position = 101; typeName = "completed" })
        // loadQuestionUpdates emits a copy of pending, so later removals do not change a list
        // already emitted; any method not listed fails with "not used".
        val store = double<CourseStore> { name, args ->
            when (name) {
                "loadQuestionUpdates" -> Observable.just(pending.toList())
                "statusesForGraded" -> Observable.just(emptyMap<String, Report>())
                "applyReports" -> Observable.just(Unit)
                "deleteQuestionUpdates" -> Observable.just(Unit).also { pending.removeAll(args[0] as List<*>) }
                "loadProgressCounters" -> Observable.just(emptyList<ProgressCounters>())
                else -> error("not used: $name")
            }
        }
        val monitor = ConnectivityMonitor(context)
        val queue = UnitContentDownloader(
            // The app's Realm store of download statuses, which refuses writes on the main thread.
            TimberLogger(false), SchedulersImpl(), DownloadRepository(SchedulersImpl()), MemoryCourses(0, emptyList()), FolderFileStore(folder.root),
            double { _, _ -> error("nothing is downloaded here") }, JsonConverter()
        )
        val courses = CourseRepository(TimberLogger(false), SchedulersImpl(), platform.client, store, JsonConverter(), double { _, _ -> error("no answers") })

        // The manager is kept only for its side effects; the UnitView handler returns whether the
        // called method is isEnabled.
        DownloadSyncManager(TimberLogger(false), TalentConfig(), EventBus(), monitor, double<UnitView> { name, _ -> name == "isEnabled" }, courses, queue)
        // Draining the main looper runs any work posted at construction; while offline, nothing
        // should reach the platform, and the next assertion checks this.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("not_attempted", statusOnThePlatform())

        connectivity.setActiveNetworkInfo(network)
        // Restoring the network info does not notify listeners by itself, so onAvailable is fired
        // by hand on every registered callback.
        connectivity.networkCallbacks.forEach { it.onAvailable(monitor.connectivityManager!!.activeNetwork!!) }
        // Waits until deleteQuestionUpdates has emptied pending, which follows the upload.
        awaitMain { pending.isEmpty() }

        assertEquals("completed", statusOnThePlatform())
        assertTrue(pending.isEmpty())
    }
}
