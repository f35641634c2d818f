/*
 * Opens the unified file viewer screen through the navigator inside a Robolectric activity, then
 * checks the page it embeds, the download and the open button. Koin is started in the constructor
 * with the navigator, a ResultStreamProvider that always hands back the error page, and doubles
 * for the dialog presenter, camera and dialog builder. The builder's create calls are collected in
 * ribbons. open() must run before a test touches activity, since open() assigns that lateinit
 * field. It also waits until the viewer has put its page into its child fragment manager.
 */
package app.fileviewer

import android.app.DownloadManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.factory.FileDetailsFactory
import app.factory.Screen
import app.login.double
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator
import app.navigation2.Navigator.NavOptions
import app.quiz.bridge.ResultStreamProvider
import app.util2.EventLogger
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import config.TalentConfig
import di.EventBusViewModelDefinition
import di.SimpleViewModelDefinition
import di.def
import discussion.awaitMain
import download.DownloadItem
import mediaui.CameraController
import mediaui.Dialog
import mediaui.DialogPresenter
import navigation.fragments.ScreenNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import platform.TimberLogger
import viewer.errormessage.ErrorMessageFragment
import viewer.errormessage.ErrorMessageViewModel

/**
 * The file viewer: the file shown by the viewer the factory picks, and its download.
 */
@RunWith(RobolectricTestRunner::class)
class FileViewerFragmentTest {

    /**
     * Serves as the id of the activity's content frame and as the navigator's container, and the
     * viewer fragment is looked up by this id.
     */
    private val containerId = 0x7f0b0004
    private val navigator = ScreenNavigator()
    /**
     * The first argument of every create call on the dialog builder, in order. The download test
     * reads it to see which ribbon was shown.
     */
    private val ribbons = mutableListOf<CharSequence>()
    /**
     * The same details feed the navigator entry and every assertion on the title, the name, the
     * download request and the intent.
     */
    private val file = WritePermissionsViewModel.FileDetails("https://files.example/handbook.epub", "handbook.epub")
    private lateinit var activity: FragmentActivity

    /** A file no page can show gets the error page, as the app's factory does for it. */
    private val viewers = object : ResultStreamProvider {
        // load delegates to loadFileDetails, so whichever one the viewer calls, its page is an
        // ErrorMessageFragment holding the file.
        override fun load(fileDetails: WritePermissionsViewModel.FileDetails) = loadFileDetails(fileDetails)
        override fun loadFileDetails(fileDetails: WritePermissionsViewModel.FileDetails) = ErrorMessageFragment().also { it.setFile(fileDetails) }
    }

    init {
        startKoin {
            modules(module {
                single<Navigator> { navigator }
                single<EventLogger> { TimberLogger(false) }
                single<DownloadItem> { TalentConfig() }
                single { EventBus() }
                single<ResultStreamProvider> { viewers }
                single<DialogPresenter> { double { _, _ -> null } }
                // Any call on the camera controller throws. A download that asked for a permission
                // there would therefore fail the test.
                single<CameraController> { double { name, _ -> error("no permission asked from Q on: $name") } }
                // Only create calls are recorded, and only their first argument, cast to
                // CharSequence. Every call answers null.
                single<Dialog.DialogBuilder> { double { name, args -> if (name == "create") ribbons += args[0] as CharSequence; null } }
                // A factory, so each injection builds a fresh view model through the same
                // definitions the app uses.
                factory<WritePermissionsViewModel>(definition = def(EventBusViewModelDefinition()))
                factory<ErrorMessageViewModel>(definition = def(SimpleViewModelDefinition()))
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private fun open(): FileViewerFragment {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The frame gets containerId so the navigator has a view to place screens into.
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        navigator.attachTo(activity, containerId)
        navigator.replace(BaseFragmentEntry(Screen.UNIFIED_FILE_VIEWER, FileDetailsFactory(file)), NavOptions.Default)
        // Polls the main thread until the viewer fragment exists and has added a child page.
        // Without this wait, page() could find no fragment.
        awaitMain { (activity.supportFragmentManager.findFragmentById(containerId) as? FileViewerFragment)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        return activity.supportFragmentManager.findFragmentById(containerId) as FileViewerFragment
    }

    /**
     * single() throws unless the viewer holds exactly one child fragment.
     */
    private fun FileViewerFragment.page(): Fragment = childFragmentManager.fragments.single()

    @Test
    fun aFileOpensInItsViewerUnderItsName() {
        val viewer = open()

        val page = viewer.page() as ErrorMessageFragment
        // The toolbar title and the page's file-name field both come from the file's name.
        assertEquals("handbook.epub", viewer.requireView().findViewById<com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop>(R.id.toolbar_top).title)
        assertEquals("handbook.epub", page.requireView().findViewById<TextView>(R.id.text_file_name).text.toString())
    }

    @Test
    fun theErrorPagesDownloadPutsTheFileIntoDownloadsOnce() {
        val viewer = open()
        val pageDownload = viewer.page().requireView().findViewById<android.view.View>(R.id.button_download)

        pageDownload.performClick()
        // Waits for both the ribbon and the disabled button, so the assertions below do not run
        // before the click's work on the main thread.
        awaitMain { ribbons.isNotEmpty() && !pageDownload.isEnabled }

        // The shadow counts every enqueue, so a count of one shows the click requested the file
        // once.
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        @Suppress("UNCHECKED_CAST")
        val enqueued = ShadowDownloadManager::class.java.getDeclaredField("requestMap").apply { isAccessible = true }.get(null) as Map<Long, DownloadManager.Request>
        val request = shadowOf(enqueued.values.single())
        assertEquals("handbook.epub", request.title.toString())
        assertEquals(file.url, request.uri.toString())
        assertEquals(listOf(activity.getString(R.string.unified_file_viewer_download_started)), ribbons.map { it.toString() })
        // Both download buttons stay off until the ribbon goes.
        val own = viewer.requireView().findViewById<android.view.View>(R.id.toolbar_bottom).findViewById<android.view.View>(R.id.button_download)
        assertFalse(own.isEnabled)
        assertFalse(pageDownload.isEnabled)
    }

    @Test
    fun openHandsTheFileToAnAppThatShowsIt() {
        val viewer = open()

        viewer.requireView().findViewById<android.view.View>(R.id.button_open).performClick()

        // nextStartedActivity is the intent the click launched. Pairing action with data checks
        // both in one assertion.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW to file.url, started.action to started.dataString)
    }
}
