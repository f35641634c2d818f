package start

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.course.download.UnitContentDownloader
import app.course.download2.CourseDetailsFragment
import app.courselist.CourseListFragment
import app.model3.DownloadState
import app.platform.Platform
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A course's content kept for offline use from its download sheet, and cleared again.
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

    @Test
    fun aCourseDownloadedWholeFromItsSheetIsStoredForOfflineUseAndClearedAgain() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        openCourse(activity, "Getting started")
        val downloader = Platform.koinInstance.koin.get<UnitContentDownloader>()
        val stored = { downloader.downloadDb.getByGroupId(101) }

        fromDownloadSheet(activity, "Download all")
        // On mobile data (the host's network) the app asks first.
        tapText("Download") { activity.supportFragmentManager.fragments.firstOrNull { it.tag?.startsWith("DefaultAlertDialog-") == true }?.view }

        // Every unit is downloaded, each into its folder (a linked page stores no file).
        val units = await { stored().takeIf { all -> all.size == 10 && all.all { it.state == DownloadState.completed } } }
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

        await { stored().isEmpty() }
        assertEquals(emptyList<String>(), kept.filter { File(it).exists() })
    }
}
