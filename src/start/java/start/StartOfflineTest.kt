/*
 * Exercises offline storage end to end: a course is downloaded from its download sheet, its files
 * are checked on disk, and the content is cleared again through the same sheet. The second test
 * restarts the server with an extended seed and downloads a media course. It then stops the server
 * and removes the active network, so a video plays from its stored file and its completion is
 * queued. Clearing the course deletes the files, and restoring the network lets the queued
 * completion reach the server. Download records are read from UnitContentDownloader's database
 * through Koin, grouped by course id.
 */
package start

import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.course.download.UnitContentDownloader
import app.course.download2.CourseDetailsFragment
import app.course.screen.CourseUnitListFragment
import app.course.unit.UnitFragment
import app.courselist.CourseListFragment
import app.model3.CompletionState
import app.model3.Download
import app.model3.DownloadState
import app.platform.Platform
import app.player.controls.VideoAndAudioFragment
import app.repository.UnitRepository
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A course's content kept for offline use from its download sheet, a downloaded video opened with the
 * network gone, and the content cleared again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartOfflineTest : StartedApp() {

    /** Opens the course screen's download sheet (its toolbar's download button) and taps [title] in it. */
    private fun fromDownloadSheet(activity: FragmentActivity, title: String) {
        // The sheet opens from the right button of the course screen's top toolbar; its entries
        // are then found by text inside scroll_content.
        await { find<CourseDetailsFragment>(activity) }.binding.toolbarTop.rightButton.performClick()
        tapText(title) { activity.findViewById(R.id.scroll_content) }
    }

    /**
     * Records are fetched by course id as group, 101 unless another course is given.
     */
    private fun downloads(course: Int = 101) = Platform.koinInstance.koin.get<UnitContentDownloader>().downloadDb.getByGroupId(course)

    /** Lina signed in, a course ("Getting started") downloaded whole from its sheet: its downloads, once all are in. */
    private fun downloadAll(activity: FragmentActivity, title: String = "Getting started", course: Int = 101, units: Int = 10): List<Download> {
        signIn(activity, "lina", "lina-learns-2")
        openCourse(activity, title)
        // The sheet's "Download all" starts every unit of the course; the confirm that follows is
        // needed before anything is fetched.
        fromDownloadSheet(activity, "Download all")
        // On mobile data (the host's network) the app asks first.
        tapText("Download") { activity.supportFragmentManager.fragments.firstOrNull { it.tag?.startsWith("DefaultAlertDialog-") == true }?.view }
        // The wait ends only when the record count equals units and every record is completed;
        // with the default ten units, ten records with nine completed still keep it waiting.
        return await { downloads(course).takeIf { all -> all.size == units && all.all { it.state == DownloadState.completed } } }
    }

    @Test
    fun aCourseDownloadedWholeFromItsSheetIsStoredForOfflineUseAndClearedAgain() {
        val activity = startMain(null)
        // Every unit is downloaded, each into its folder (a linked page stores no file).
        val units = downloadAll(activity)
        // getName() gives each record's file path; paths missing on disk are dropped, so kept
        // holds only files actually stored.
        val kept = units.mapNotNull { it.getName() }.filter { File(it).exists() }
        // Paths end in the course folder and the unit id, such as /101/1003.mp4, and kept is the
        // failure message, so a failed assertion shows what was stored.
        assertTrue(kept.toString(), kept.any { it.endsWith("/101/1003.mp4") } && kept.any { it.endsWith("/101/1004.mp3") })

        // Opened again, the course knows its units are downloaded and offers to clear them. (It is
        // opened once the course list has applied its reload: the list scrolls its view after
        // applying one, and fails when a course opened meanwhile took that view away.)
        find<CourseDetailsFragment>(activity)!!.binding.toolbarTop.leftButton.performClick()
        // The course is reopened only after three checks pass: no refresh spinner, the adapter's
        // job set no longer active, and items present, so the list's reload has been applied.
        await { find<CourseListFragment>(activity)?.takeIf { !it.binding.swipeRefreshLayout.isRefreshing && it.adapter.jobSet?.isActive == false && it.adapter.itemCount > 0 } }
        openCourse(activity, "Getting started")
        // hasDownloads is waited on before the sheet is opened, so the sheet can offer the clear
        // entry.
        await { find<CourseDetailsFragment>(activity)?.hasDownloads }
        fromDownloadSheet(activity, "Clear all downloaded content")

        await { downloads().isEmpty() }
        // The files listed before clearing must be gone from disk, not just their records from the
        // database.
        assertEquals(emptyList<String>(), kept.filter { File(it).exists() })
    }

    @After
    fun forgetSeed() { System.clearProperty("platform.seed") }

    @Test
    fun aDownloadedVideoCompletedWithTheNetworkGoneIsKeptAndSentOnceItIsBackAndItsCourseIsCleared() {
        // A course of four media units (the seed's files), added to the stand-in's store: restarted on its port with it.
        val course = """{"id": 307, "name": "Sound and vision", "learners": [2], "instructors": [1], "units": [
            {"id": 3701, "name": "Harbour clip", "type": "Video", "completion": "automatic", "file": 2001, "options": {"isAnonymous": true, "isRequired": true,
             "captions": {"enabled": true, "defaultCaption": "en", "entries": [{"id": 1, "label": "English", "language": "en", "file": 2008}]}}},
            {"id": 3702, "name": "Site walk", "type": "Video", "completion": "time", "file": 2010, "options": {"format": "on", "isRequired": true}},
            {"id": 3703, "name": "Morning talk", "type": "Audio", "completion": "automatic", "file": 2002, "options": {"isRequired": true}},
            {"id": 3704, "name": "Evening talk", "type": "Audio", "completion": "automatic", "file": 2002}]}"""
        // The temporary seed is the bundled platform-seed.json with course 307 inserted first in
        // its courses array, by a plain text replacement of the array's opening.
        val seed = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        seed.writeText(javaClass.getResource("/platform-seed.json")!!.readText().replace("\"courses\": [", "\"courses\": [$course,"))
        // The server takes its seed from this property when it starts, so it is stopped and
        // started again on the port the app already uses.
        System.setProperty("platform.seed", seed.path)
        val port = server.port
        server.stop()
        server.start(port)
        val activity = startMain(null)
        // Course 307 has four units, so downloadAll waits for four completed records.
        val kept = downloadAll(activity, "Sound and vision", 307, 4).mapNotNull { it.getName() }.filter { File(it).exists() }
        server.stop()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // The current network info is kept so it can be restored once the server is back.
        val network = connectivity.activeNetworkInfo
        // With the server stopped and no active network, the app sees no connection for the rest
        // of the offline part.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // The video plays its stored file and is completed as it shows; its completion is kept for a later sync.
        tapText("Harbour clip") { find<CourseUnitListFragment>(activity)?.view }
        val page = await { find<UnitFragment>(activity)?.let { shownPage(it, 3701) } as? VideoAndAudioFragment }
        // The player's media URI ends in /307/3701.mp4, the downloaded file, not a streamed
        // source.
        assertTrue(await { page.exoPlayer?.currentMediaItem }.localConfiguration!!.uri.toString().endsWith("/307/3701.mp4"))
        await { page.viewModel.unit?.getCompletion() == CompletionState.completed }
        // The pending updates from UnitRepository include unit 3701, so the completion was queued
        // while offline.
        await { Platform.koinInstance.koin.get<UnitRepository>().loadQuestionUpdates().blockingFirst().any { it.unitId == 3701 } }

        // The course's downloaded content, cleared from its sheet, takes its files with it.
        find<UnitFragment>(activity)!!.binding.toolbarTop.leftButton.performClick()
        await { find<CourseDetailsFragment>(activity)?.hasDownloads }
        fromDownloadSheet(activity, "Clear all downloaded content")
        // Clearing removes every record of course 307 before the files are checked.
        await { downloads(307).isEmpty() }
        assertEquals(emptyList<String>(), kept.filter { File(it).exists() })

        // The kept completion reaches the stand-in once the network is back.
        server.start(port)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        val lina = stored { userForToken("key-lina-2")!! }
        await {
            // Each pass of the wait invokes the registered network callbacks with the active
            // network, telling the app the connection is back, then checks the server's stored
            // unit until it reads completed.
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: return@forEach) }
            stored { unitFor(lina, 307, 3701) }["completion_status"] == "completed"
        }
    }
}
