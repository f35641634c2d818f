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
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import java.io.File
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
        await { find<CourseDetailsFragment>(activity) }.binding.toolbarTop.rightButton.performClick()
        tapText(title) { activity.findViewById(R.id.scroll_content) }
    }

    private val downloads = { Platform.koinInstance.koin.get<UnitContentDownloader>().downloadDb.getByGroupId(101) }

    /** Lina signed in, the course "Getting started" downloaded whole from its sheet: its downloads, once all are in. */
    private fun downloadAll(activity: FragmentActivity): List<Download> {
        signIn(activity, "lina", "lina-learns-2")
        openCourse(activity, "Getting started")
        fromDownloadSheet(activity, "Download all")
        // On mobile data (the host's network) the app asks first.
        tapText("Download") { activity.supportFragmentManager.fragments.firstOrNull { it.tag?.startsWith("DefaultAlertDialog-") == true }?.view }
        return await { downloads().takeIf { all -> all.size == 10 && all.all { it.state == DownloadState.completed } } }
    }

    @Test
    fun aCourseDownloadedWholeFromItsSheetIsStoredForOfflineUseAndClearedAgain() {
        val activity = startMain(null)
        // Every unit is downloaded, each into its folder (a linked page stores no file).
        val units = downloadAll(activity)
        val kept = units.mapNotNull { it.getName() }.filter { File(it).exists() }
        assertTrue(kept.toString(), kept.any { it.endsWith("/101/1003.mp4") } && kept.any { it.endsWith("/101/1004.mp3") })

        // Opened again, the course knows its units are downloaded and offers to clear them. (It is
        // opened once the course list has applied its reload: the list scrolls its view after
        // applying one, and fails when a course opened meanwhile took that view away.)
        find<CourseDetailsFragment>(activity)!!.binding.toolbarTop.leftButton.performClick()
        await { find<CourseListFragment>(activity)?.takeIf { !it.binding.swipeRefreshLayout.isRefreshing && it.adapter.jobSet?.isActive == false && it.adapter.itemCount > 0 } }
        openCourse(activity, "Getting started")
        await { find<CourseDetailsFragment>(activity)?.hasDownloads }
        fromDownloadSheet(activity, "Clear all downloaded content")

        await { downloads().isEmpty() }
        assertEquals(emptyList<String>(), kept.filter { File(it).exists() })
    }

    @Test
    fun aDownloadedVideoOpensWithTheNetworkGoneAndItsCompletionIsSentOnceItIsBack() {
        val activity = startMain(null)
        downloadAll(activity)
        val port = server.port
        server.stop()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // The video plays its stored file and is completed as it shows.
        tapText("Intro video") { find<CourseUnitListFragment>(activity)?.view }
        val page = await { find<UnitFragment>(activity)?.let { shownPage(it, 1003) } as? VideoAndAudioFragment }
        assertTrue(await { page.exoPlayer?.currentMediaItem }.localConfiguration!!.uri.toString().endsWith("/101/1003.mp4"))
        await { page.viewModel.unit?.getCompletion() == CompletionState.completed }

        server.start(port)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        val lina = stored { userForToken("key-lina-2")!! }
        await {
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: return@forEach) }
            stored { unitFor(lina, 101, 1003) }["completion_status"] == "completed"
        }
    }
}
