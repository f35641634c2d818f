/*
 * Runs whole unit downloads end to end. UnitContentDownloader queues a document unit,
 * UnitDownloaderFactory builds that unit's downloader, and FileDownloaderFactory fetches the file
 * from a local PlatformServer into a temporary folder. Progress is read from
 * downloadUpdatesObservable and finished downloads from observeDownloads. Every collaborator the
 * document path does not use is a double that throws, so a test fails loudly if the unit goes down
 * another path. Robolectric's shadow ConnectivityManager drops and restores the network for the
 * offline case.
 */
package app.course.download

import android.net.ConnectivityManager
import api.ConnectivityMonitor
import app.courselist.startCourseKoin
import app.login.double
import app.model3.DownloadState
import app.sync.DownloadSyncManager
import com.ixnolor.android.core.platform.util.EventBus
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import discussion.awaitMain
import download.ActiveDownload
import io.reactivex.rxjava3.core.Observable
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import stubs.server.PlatformServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UnitDownloaderTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val server = PlatformServer().also { it.start() }

    private val downloads = MemoryDownloads()

    @Before
    fun start() {
        // Koin is started for each test against this test's server and stopped in teardown.
        startCourseKoin(server)
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** The queue of unit downloads, each unit downloaded by the app's unit downloader as the user of [token]. */
    private fun queue(token: String): UnitContentDownloader {
        val files = FolderFileStore(folder.root)
        // Course 101 holds only unit 7, typed "document".
        val courses = MemoryCourses(101, listOf(7), "document")
        val fileDownloads = FileDownloaderFactory(TimberLogger(false), SignedClient(token), files, SchedulersImpl())
        // Only the config, files, courses and file download factory are real. Each double throws
        // with a message naming what was reached.
        val units = UnitDownloaderFactory(
            TimberLogger(false), TalentConfig(), files, double { _, _ -> error("no archive") }, double { _, _ -> error("no page") },
            double { _, _ -> error("no base") }, SchedulersImpl(), courses, double { _, _ -> error("no fetch") }, fileDownloads,
            double { _, _ -> error("no fetch") }, JsonConverter()
        )
        // units takes the place of the factory that never downloads in UnitContentDownloaderTest,
        // so downloads really run here.
        return UnitContentDownloader(TimberLogger(false), SchedulersImpl(), downloads, courses, files, units, JsonConverter())
    }

    /** A document unit of course 101, not downloaded yet, whose file is at [url]. */
    private fun documentAt(url: String) = downloads.add(7, 101, DownloadState.not_downloaded).setUrl("{\"url\":\"$url\"}")

    @Test
    fun aUnitIsDownloadedWithProgressToTheEndAndIsReadWithTheServerStopped() {
        val (url, bytes, token) = server.storeFile("handbook.pdf", 300_000)
        documentAt(url)
        val queue = queue(token)
        val percents = CopyOnWriteArrayList<Int>()
        // Records the first active download's percent on each update. A CopyOnWriteArrayList is
        // used because updates may arrive on another thread.
        queue.downloadUpdatesObservable.subscribe { active -> active.firstOrNull()?.let { percents += it.progress.progressPercent } }
        val finished = queue.observeDownloads().test()

        queue.enqueue(101, listOf(7))
        // Waits for one finished download. The server is then stopped, so the file check below
        // reads only what was already written.
        finished.awaitCount(1)
        server.stop()

        finished.assertValueCount(1)
        val status = downloads.rows.single()
        assertEquals(DownloadState.completed, status.state)
        assertEquals(100, percents.last())
        // Percents must never fall and must take more than two distinct values, so progress is
        // reported along the way and not only at start and end.
        assertEquals(percents.sorted(), percents.toList())
        assertTrue(percents.distinct().size > 2)
        // The row's name holds the path of the downloaded file.
        assertArrayEquals(bytes, File(status.getName()!!).readBytes())
    }

    @Test
    fun aUnitOpenedIsDownloadedAtOnceAsARealtimeDownloadBeyondTheQueuesLimit() {
        val (url, bytes, token) = server.storeFile("handbook.pdf", 300_000)
        documentAt(url)
        val queue = queue(token)
        // With no queue slots, only a realtime download can run.
        queue.maxConcurrent = 0
        val finished = queue.observeDownloads().test()
        val unit = MemoryCourses(101, listOf(7), "document").loadUnitsById(7).single()

        Observable.create(RealtimeDownloadSubscriber(queue, 7, unit, 101)).timeout(5, TimeUnit.SECONDS).blockingFirst()
        finished.awaitCount(1)

        // The finished download is marked realtime, so it ran outside the queue.
        assertTrue(finished.values().single().activeDownload.realtime)
        assertArrayEquals(bytes, File(downloads.rows.single().getName()!!).readBytes())
    }

    @Test
    fun aDownloadCancelledMidwayLeavesNoFile() {
        // The file is 20 MB, so the download is still running when the first progress update
        // arrives.
        val (url, _, token) = server.storeFile("lecture.mp4", 20_000_000)
        documentAt(url)
        val queue = queue(token)
        var cancelled: ActiveDownload? = null
        var removed: Observable<Unit>? = null
        queue.downloadUpdatesObservable.subscribe { active ->
            val download = active.firstOrNull()
            // Acts only once, on the first update with progress above zero, by removing unit 7
            // while it downloads.
            if (removed == null && download != null && download.progress.progressPercent > 0) {
                cancelled = download
                removed = queue.removeUnit(7)
            }
        }

        queue.enqueue(101, listOf(7))
        // Waits until the update callback has started the removal.
        awaitMain { removed != null }
        removed!!.timeout(5, TimeUnit.SECONDS).blockingFirst()
        // The files are checked only after the cancelled download reports phase 9, the same phase
        // the offline test waits for.
        awaitMain { cancelled!!.progress.phase == 9 }

        assertTrue(cancelled!!.progress.progressPercent < 100)
        // Progress stopped below 100, and neither the unit's folder under 101/7 nor its status row
        // remains.
        assertFalse(File(folder.root, "101/7").exists())
        assertTrue(downloads.rows.isEmpty())
    }

    @Test
    fun aDownloadStoppedWhenTheDeviceGoesOfflineStartsAgainWhenTheNetworkIsBack() {
        val (url, bytes, token) = server.storeFile("lecture.mp4", 20_000_000)
        documentAt(url)
        val queue = queue(token)
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The current network info and network are kept so they can be restored later.
        val wifi = manager.activeNetworkInfo
        val network = manager.activeNetwork!!
        var stopped: ActiveDownload? = null
        queue.downloadUpdatesObservable.subscribe { active ->
            val download = active.firstOrNull()
            if (stopped == null && download != null && download.progress.progressPercent > 0) {
                stopped = download
                // Drops the network by clearing the active network info and telling every
                // registered callback the network was lost.
                connectivity.setActiveNetworkInfo(null)
                connectivity.networkCallbacks.forEach { it.onLost(network) }
            }
        }
        val finished = queue.observeDownloads().test()
        // Constructed only to link ConnectivityMonitor to queue. The test keeps no reference to
        // it, but the restart below depends on it.
        DownloadSyncManager(TimberLogger(false), TalentConfig(), EventBus(), ConnectivityMonitor(context), double { _, _ -> false }, double { _, _ -> error("no sync") }, queue)

        queue.enqueue(101, listOf(7))
        awaitMain { stopped?.progress?.phase == 9 }
        // While offline the download has stopped, nothing is active and nothing has finished.
        assertTrue(queue.activeDownloads.isEmpty())
        finished.assertEmpty()

        connectivity.setActiveNetworkInfo(wifi)
        // Restoring the saved network and calling onAvailable must restart the download.
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        finished.awaitCount(1)

        finished.assertValueCount(1)
        val status = downloads.rows.single()
        assertEquals(DownloadState.completed, status.state)
        // After the restart, the file completes with the full served bytes.
        assertArrayEquals(bytes, File(status.getName()!!).readBytes())
    }
}
