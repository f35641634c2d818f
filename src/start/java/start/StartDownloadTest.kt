/*
 * Drives the app under Robolectric through a unit's content download: it signs in, opens the
 * podcast unit so the downloader starts fetching file 2002, and meters the server's delivery of
 * that file through server.heldFiles so the download stops at a known point. The first test checks
 * the progress shown, the bytes of the file the player plays, that the same file plays after the
 * server is stopped, and that clearing from the row removes both the record and the file. The
 * second test cancels mid-way and checks that nothing is written or recorded once the rest of the
 * bytes arrive. Each access to downloader and downloads resolves them from Koin again.
 */
package start

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.course.download.UnitContentDownloader
import app.course.screen.CourseUnitListFragment
import app.course.unit.UnitContainerFragment
import app.course.unit.UnitFragment
import app.platform.Platform
import app.player.controls.VideoAndAudioFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * One unit's content downloaded as it opens, with its progress, then shown from its file with the
 * platform down; a running download cancelled and a downloaded unit cleared, each from its row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDownloadTest : StartedApp() {

    /**
     * A getter, not a stored value, so each access resolves UnitContentDownloader from the Koin
     * container the running app uses.
     */
    private val downloader get() = Platform.koinInstance.koin.get<UnitContentDownloader>()
    /**
     * Download records are looked up by unit id, and an empty list for unit 1004 is what both
     * tests treat as cleared.
     */
    private val downloads get() = downloader.downloadDb

    /** The podcast unit's file as the seed holds it (file 2002). */
    private val podcast by lazy { stored { fileContent(userForToken("key-lina-2")!!, 2002).second } }

    /** The row of the unit [title] in the course's unit list. */
    private fun row(activity: FragmentActivity, title: String): View = await {
        // Returning null while the list fragment or its binding is missing makes await poll again;
        // only rows currently laid out (childCount) are searched.
        val units = find<CourseUnitListFragment>(activity)?.binding?.recyclerViewUnits ?: return@await null
        (0 until units.childCount).map(units::getChildAt).firstOrNull { title in texts(it) }
    }

    /**
     * Opens the podcast unit, which downloads its file as it opens, while the stand-in holds the
     * file back; lets half of it go once the page follows the download (it shows the progress that
     * comes after that), and returns the page.
     */
    private fun openPodcastHalfSent(activity: FragmentActivity): UnitContainerFragment {
        // Held at 0 before the click, so no byte of file 2002 goes out until the page is there;
        // the download cannot finish before the page follows it.
        server.heldFiles[2002] = 0
        row(activity, "Intro podcast").performClick()
        // The page counts as following the download once its view model has a unitStatus; only
        // then is half released, so the progress shown comes from after that point.
        val page = await { find<UnitFragment>(activity)?.findCurrentFragment()?.takeIf { it.viewModel.unitStatus != null } }
        // With integer division, a 1000-byte file lets 500 bytes through, which is the 50 the
        // first test expects on the progress bar.
        server.heldFiles[2002] = podcast.size / 2
        return page
    }

    /** The stored file the opened audio unit's player plays. */
    private fun playedFile(activity: FragmentActivity): File {
        // The as? cast gives null while the unit's container holds no VideoAndAudioFragment yet,
        // so await keeps retrying until the player page is attached.
        val page = await { find<UnitFragment>(activity)?.findCurrentFragment()?.childFragmentManager?.findFragmentById(R.id.container_unit) as? VideoAndAudioFragment }
        // The media item's URI is turned into a File so a test can read the stored bytes or
        // compare paths; the !! assumes the item was built from a URI.
        return File(URI(await { page.exoPlayer?.currentMediaItem }.localConfiguration!!.uri.toString()))
    }

    /**
     * The top toolbar's left button leaves the unit player and returns to the unit list.
     */
    private fun closeUnit(activity: FragmentActivity) = find<UnitFragment>(activity)!!.binding.toolbarTop.leftButton.performClick()

    /** Long-presses the unit's row (it offers this while downloading or downloaded) and taps "Clear content". */
    private fun clearFromRow(activity: FragmentActivity, title: String) {
        // Inside await the long-press is repeated until performLongClick returns true, that is,
        // until the row handles long clicks.
        await { row(activity, title).performLongClick() }
        tapText("Clear content") { activity.window.decorView }
    }

    @Test
    fun aUnitDownloadedAsItOpensShowsItsProgressThenOpensFromItsFileWithThePlatformDownAndIsClearedFromItsRow() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        openCourse(activity, "Getting started")
        val page = openPodcastHalfSent(activity).binding

        await { page.groupProgress.isVisible }
        // Both values come from the single release of half the bytes: the label and a bar value of
        // 50.
        assertEquals("Downloading… 50", "${page.textProgress.text} ${page.progressBar.progress}")
        // Removing the entry lets the rest of the file through, so the download completes and the
        // player is given the stored file.
        server.heldFiles -= 2002
        val file = playedFile(activity)
        // A byte-for-byte match with the stored content shows that the whole file was written, not
        // only the first half.
        assertArrayEquals(podcast, file.readBytes())

        // Opened again with the platform down, the page plays the stored file.
        closeUnit(activity)
        // With the server stopped, the unit can be shown only from storage, and the equal File
        // shows that the same path is used.
        server.stop()
        row(activity, "Intro podcast").performClick()
        assertEquals(file, playedFile(activity))

        closeUnit(activity)
        clearFromRow(activity, "Intro podcast")
        // Clearing runs asynchronously: the test waits for the record to go, and by then the file
        // must be deleted too.
        await { downloads.getByUnitId(1004).isEmpty() }
        assertFalse(file.exists())
    }

    @Test
    fun aDownloadCancelledFromItsRowLeavesNoFile() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        openCourse(activity, "Getting started")
        openPodcastHalfSent(activity)
        // single() fails unless there is exactly one record; its name is the path of the file
        // being written.
        val partial = File(downloads.getByUnitId(1004).single().getName()!!)
        // Waits until exactly the released half is on disk, so the cancel lands mid-download.
        await { partial.length() == podcast.size / 2L }
        // The subscription is made before the cancel; ignoreElements and onErrorComplete make
        // ended finish whether the flow ends by completing or by failing.
        val ended = downloader.getActiveDownload(1004)!!.downloadFlow.ignoreElements().onErrorComplete().test()

        closeUnit(activity)
        clearFromRow(activity, "Intro podcast")
        await { downloads.getByUnitId(1004).isEmpty() && !partial.exists() }

        // The rest of the file reaches a download that was stopped: nothing is written or stored again.
        server.heldFiles -= 2002
        // await returns true only if the flow terminated within 60 seconds.
        assertTrue(ended.await(60, TimeUnit.SECONDS))
        idle()
        // Neither the partial file nor the same path with ".mp3" appended may exist; the filtered
        // list is empty only if both are absent.
        assertEquals(emptyList<File>(), listOf(partial, File("$partial.mp3")).filter { it.exists() })
        assertTrue(downloads.getByUnitId(1004).isEmpty())
    }
}
