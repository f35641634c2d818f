/*
 * Checks the AccessState that UnitContentLoader.loadItems reports, given in-memory courses and
 * download records, an optional stored unit entity, and whether the shadow ConnectivityManager has
 * a network. statusOf builds a fresh repository, downloader and loader on each call and waits for
 * the first status, so one test can compare several setups. The platform fixture serves the course
 * API while online; one test stops it to show that a downloaded unit opens without a server.
 */
package app.sync

import android.net.ConnectivityManager
import api.ConnectivityMonitor
import app.course.download.FolderFileStore
import app.course.download.MemoryCourses
import app.course.download.MemoryDownloads
import app.course.download.UnitContentDownloader
import app.login.double
import app.entity.CourseUnitEntity
import app.model3.AccessState
import app.model3.DownloadState
import app.platform.Platform
import app.repository.CourseRepository
import app.repository.UnitRepository as CourseStore
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import discussion.PlatformFixture
import discussion.awaitMain
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import util.nullable.OptionalResult

@RunWith(RobolectricTestRunner::class)
class UnitContentLoaderTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Platform.koinInstance gets its own Koin application, which provides TalentConfig as
     * DownloadItem; this is separate from the fixture's setup.
     */
    private val platform = PlatformFixture("omar", "omar-learns-3").also {
        Platform.koinInstance = koinApplication { modules(module { single<DownloadItem> { TalentConfig() } }) }
    }

    @After
    fun stop() {
        stopKoin()
        platform.stop()
    }

    private fun statusOf(courses: MemoryCourses, downloads: MemoryDownloads = MemoryDownloads(), stored: CourseUnitEntity? = null): AccessState {
        val context = RuntimeEnvironment.getApplication()
        // observeUnit emits the given stored entity wrapped in OptionalResult, even when it is
        // null; any store method not listed fails.
        val store = double<CourseStore> { name, _ ->
            when (name) {
                "observeUnit" -> Observable.just(OptionalResult(stored))
                "saveCourseSnapshot" -> Unit
                else -> error("not used: $name")
            }
        }
        val api = CourseRepository(TimberLogger(false), SchedulersImpl(), platform.client, store, JsonConverter(), double { _, _ -> error("no answers") })
        val queue = UnitContentDownloader(
            TimberLogger(false), SchedulersImpl(), downloads, courses, FolderFileStore(folder.root),
            double { _, _ -> error("nothing is downloaded here") }, JsonConverter()
        )
        val loader = UnitContentLoader(SchedulersImpl(), ConnectivityMonitor(context), courses, api, queue)
        var status: AccessState? = null
        // The error handler rethrows, so a failure in the chain surfaces instead of being
        // swallowed.
        loader.loadItems(101, 1005).subscribe({ status = it }, { throw it })
        // Waits on the main looper for the first status; later emissions would overwrite status
        // but are not waited for.
        awaitMain { status != null }
        return status!!
    }

    @Test
    fun aUnitTheDeviceHasNoCopyOfWaitsOnlineAndIsLockedOffline() {
        // Online with no local copy, the unit is Pending; the same setup offline is Locked.
        assertEquals(AccessState.Pending, statusOf(MemoryCourses(101, emptyList())))
        val context = RuntimeEnvironment.getApplication()
        // The network stays cleared for the rest of this test.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(AccessState.Locked, statusOf(MemoryCourses(101, emptyList())))
    }

    @Test
    fun aDownloadedUnitOpensOfflineWithThePlatformStopped() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        platform.stop()
        // A completed download record that points at the temporary folder.
        val downloads = MemoryDownloads().apply { add(1005, 101, DownloadState.completed, folder.root.path) }

        val course = CourseUnitEntity(unitId = 101)

        // With both the download record and the stored entity, the unit is Available offline. With
        // the stored entity but an empty MemoryDownloads it is Locked, so the record is what opens
        // it.
        assertEquals(AccessState.Available, statusOf(MemoryCourses(101, listOf(1005), "document", "<p>Handbook</p>", "Document"), downloads, course))
        assertEquals(AccessState.Locked, statusOf(MemoryCourses(101, listOf(1005), "document", "<p>Handbook</p>", "Document"), stored = course))
    }
}
