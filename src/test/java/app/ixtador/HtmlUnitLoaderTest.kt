/*
 * Builds HtmlUnitLoader with a silent logger, schedulers that all run on the calling thread, a
 * web-view controller that records only destroy calls, and the app's HtmlRenderer. cache() keeps
 * the unit in the loader's state and emits the address to load, wrapped in OptionalResult. For a
 * unit with a content file, the loader writes temp.html beside that file and points the address at
 * it.
 */
package app.ixtador

import app.media.HtmlRenderer
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import app.util2.EventLogger
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import mediaui.AppFault
import mediaui.WebViewController
import mediaui.WebViewOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.nullable.OptionalResult
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HtmlUnitLoaderTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val log = object : EventLogger {
        override fun info(message: String, tag: String?) {}
        override fun warn(message: String, tag: String?) {}
        override fun debug(message: String, tag: String?) {}
        override fun error(err: Throwable, message: String?, tag: String?) {}
        override fun verbose(message: String, tag: String?) {}
        override fun wtf(err: Throwable, message: String?, tag: String?) {}
    }

    /**
     * Trampoline everywhere makes cache() emit before test() returns, so the assertions need no
     * waiting.
     */
    private val immediate = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = Schedulers.trampoline()
        override fun database() = Schedulers.trampoline()
    }

    private val destroyed = mutableListOf<WebView>()

    /**
     * Every call but destroy does nothing. destroy records its view so the test can count
     * teardowns.
     */
    private val webViews = object : WebViewController {
        override fun loadWithOptions(webView: WebView, options: WebViewOptions, onReload: (() -> Unit)?, callback: ((AppFault) -> Unit)?, onCancel: (() -> Unit)?) = Unit
        override fun loadUrl(view: WebView, url: String) = Unit
        override fun destroy(view: WebView) { destroyed += view }
        override fun attachContext(context: Context) = Unit
        override fun addToContainer(webView: WebView, container: ViewGroup, params: ViewGroup.LayoutParams?) = Unit
    }

    private fun loader() = HtmlUnitLoader(log, immediate, webViews, HtmlRenderer(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication())

    @Test
    fun theHtmlPageKeepsItsUnitAndGetsTheUnitsAddress() {
        val loader = loader()
        // With no content file, the loader emits the unit's URL unchanged.
        val unit = HtmlUnitLoader.UnitInfo(null, null, null, null, URL("https://acme.example/course/3/unit/7/"), false)

        val addresses = loader.cache(Observable.just(unit)).test()

        addresses.assertValue(OptionalResult<URL?>(URL("https://acme.example/course/3/unit/7/")))
        assertSame(unit, loader.state.unitInfo)
    }

    @Test
    fun aDownloadedPageIsOpenedWithTheAppsPageHeadThroughTheLocalServer() {
        val folder = tmp.newFolder("units", "1001")
        File(folder, "index.html").writeText("<h1>Welcome</h1>")
        // A downloaded unit: its index.html sits in a folder and its URL points at the local
        // server.
        val unit = HtmlUnitLoader.UnitInfo(urlPattern = URL("http://127.0.0.1:8080/course/101/unit/1001/"), contentFile = File(folder, "index.html"), shouldTrackResults = false)

        val addresses = loader().cache(Observable.just(unit)).test()

        // The address keeps the unit URL's path and ends in temp.html, the file the loader writes
        // beside index.html.
        addresses.assertValue(OptionalResult<URL?>(URL("http://127.0.0.1:8080/course/101/unit/1001/temp.html")))
        val page = File(folder, "temp.html").readText()
        // The written page holds the original body plus a style block from the renderer.
        assertTrue(page.contains("<h1>Welcome</h1>") && page.contains("<style>"))
    }

    @Test
    fun theWebViewIsTornDownOnceWhenThePageStateGoes() {
        val loader = loader()
        // Read before destroy, since destroy clears the state's webView.
        val webView = loader.state.webView

        loader.destroy()
        // A second destroy must not reach the controller again.
        loader.destroy()

        // Exactly one teardown, of the view the state held.
        assertEquals(listOf(webView), destroyed)
        assertNull(loader.state.webView)
    }
}
