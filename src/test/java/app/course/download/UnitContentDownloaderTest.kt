/*
 * Covers UnitContentDownloader's removal, queueing and opening paths, using MemoryDownloads and
 * MemoryCourses with no network. Koin is started with a logger before each test and stopped after
 * it. The DownloadFactory throws if asked to create anything, so a test fails if one of these
 * paths starts a real download.
 */
package app.course.download

import app.model3.Download
import app.model3.DownloadState
import concurrent.schedulers.SchedulersImpl
import download.ActiveDownload
import download2.DownloadFactory
import io.reactivex.rxjava3.core.Observable
import json.JsonConverter
import app.util2.EventLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import platform.TimberLogger
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UnitContentDownloaderTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Shared by the downloader and the assertions. JUnit makes a new instance per test, so each
     * test gets a new list.
     */
    private val downloads = MemoryDownloads()

    @Before
    fun startLogger() {
        startKoin { modules(module { single<EventLogger> { TimberLogger(false) } }) }
    }

    @After
    fun stopLogger() {
        stopKoin()
    }

    private val noDownloads = object : DownloadFactory {
        override fun create(download: Download, clipKey: String): ActiveDownload = error("nothing is downloaded here")
    }

    /**
     * By default the courses are an empty course 0, which is enough for removal tests that never
     * read units.
     */
    private fun downloader(courses: MemoryCourses = MemoryCourses(0, emptyList())) = UnitContentDownloader(
        TimberLogger(false), SchedulersImpl(), downloads, courses, FolderFileStore(folder.root), noDownloads, JsonConverter()
    )

    /**
     * Creates units/<id> under the temporary folder with an index.html, so removal has real files
     * to delete.
     */
    private fun content(unitId: Int) = folder.newFolder("units", "$unitId").also { File(it, "index.html").writeText("<p>$unitId</p>") }

    @Test
    fun clearingAUnitRemovesItsContentAndStatus() {
        val unit = content(7)
        downloads.add(7, 101, DownloadState.completed, unit.path)
        downloads.add(8, 101, DownloadState.completed, content(8).path)

        // blockingFirst waits for the removal, and the timeout makes a stream that never emits
        // fail instead of hanging.
        downloader().removeUnit(7).timeout(5, TimeUnit.SECONDS).blockingFirst()

        assertFalse(unit.exists())
        // Unit 8 of the same course keeps its row, and only unit 7's row goes.
        assertEquals(listOf(8), downloads.rows.map { it.unitId })
    }

    @Test
    fun clearingACourseRemovesTheContentOfEachOfItsUnits() {
        val first = content(7)
        val second = content(8)
        downloads.add(7, 101, DownloadState.completed, first.path)
        downloads.add(8, 101, DownloadState.queued, second.path)
        downloads.add(9, 102, DownloadState.completed, content(9).path)

        // Course 101 covers units 7 and 8 whatever their state. Unit 9 belongs to course 102 and
        // stays.
        downloader().removeCourse(101).timeout(5, TimeUnit.SECONDS).blockingFirst()

        assertFalse(first.exists() || second.exists())
        assertEquals(listOf(9), downloads.rows.map { it.unitId })
    }

    @Test
    fun downloadingACourseQueuesNewUnitsAndRefreshesCompletedOnesButSkipsRunningOnes() {
        downloads.add(7, 101, DownloadState.completed).setName("file-7")
        downloads.add(8, 101, DownloadState.downloading)
        val downloader = downloader(MemoryCourses(101, listOf(7, 8, 9)))
        // With maxConcurrent at 0 no queued unit starts, so the states checked below are the ones
        // the consumer set.
        downloader.maxConcurrent = 0

        // Feeds the stored rows for units 7 to 9 to the consumer. Unit 9 has no row yet.
        EnqueueUnitsConsumer(downloader, 101, listOf(7, 8, 9)).accept(downloads.findByUnitIds(listOf(7, 8, 9)))

        val byUnit = downloads.rows.associateBy { it.unitId }
        // Unit 8 was already downloading and is left as it was.
        assertEquals(DownloadState.downloading, byUnit.getValue(8).state)
        assertEquals(DownloadState.queued, byUnit.getValue(9).state)
        // Unit 7 was completed. It is queued again and keeps its stored name.
        assertEquals("file-7", byUnit.getValue(7).getName())
        assertEquals(DownloadState.queued, byUnit.getValue(7).state)
    }

    @Test
    fun aUnitOpenedWithItsDownloadCompleteOpensAtOnceAndOneNotStoredNeverOpens() {
        downloads.add(7, 101, DownloadState.completed)
        val courses = MemoryCourses(101, listOf(7))
        val downloader = downloader(courses)
        val unit = courses.loadUnitsById(7).single()

        // Unit 7's download is complete, so the subscriber emits without downloading anything.
        Observable.create(RealtimeDownloadSubscriber(downloader, 7, unit, 101)).timeout(5, TimeUnit.SECONDS).blockingFirst()
        // Unit 8 has no stored row, so the stream emits nothing and no row is created for it.
        Observable.create(RealtimeDownloadSubscriber(downloader, 8, unit, 101)).test().assertEmpty()

        assertEquals(listOf(7), downloads.rows.map { it.unitId })
    }
}
