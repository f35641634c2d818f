/*
 * Opens the screen that UrlScreenFactory builds for an address inside a Robolectric
 * FragmentActivity, and checks that it shows the address and that back moves through the page's
 * history. Koin supplies a WebViewController whose load calls do nothing and which only attaches
 * WebViews to their container and destroys them. The page history is filled through Robolectric's
 * WebView shadow, since no page is really fetched.
 */
package app.obtario

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.factory.UrlScreenFactory
import config.TalentConfig
import download.DownloadItem
import mediaui.AppFault
import mediaui.WebViewController
import mediaui.WebViewOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObtaRioFragmentTest {

    /** Places the page's WebView; the pages themselves are loaded by the screen. */
    private val webViews = object : WebViewController {
        // Both loading methods are no-ops, so nothing goes to the network; only the screen's own
        // WebView calls set the URL.
        override fun loadWithOptions(webView: WebView, options: WebViewOptions, onReload: (() -> Unit)?, callback: ((AppFault) -> Unit)?, onCancel: (() -> Unit)?) = Unit
        override fun loadUrl(view: WebView, url: String) = Unit
        override fun destroy(view: WebView) = view.destroy()
        override fun attachContext(context: Context) = Unit
        // Adds the WebView to the container and ignores the layout params.
        override fun addToContainer(webView: WebView, container: ViewGroup, params: ViewGroup.LayoutParams?) = container.addView(webView)
    }

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<WebViewController> { webViews }
                // The view model gets the DownloadItem registered above through get() and the
                // Robolectric application.
                viewModel { ObtaRioViewModel(get(), RuntimeEnvironment.getApplication() as Application) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theScreenOpensItsAddressAndBackWalksThePageHistory() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = UrlScreenFactory(Uri.parse("https://help.acme.example/")).invoke()
        // commitNow adds the fragment synchronously, and the idle() after it runs the work the
        // fragment posted to the main looper.
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if the screen did not create its WebView.
        val webView = screen.viewModel.state.webView!!
        assertEquals("https://help.acme.example/", webView.url)

        // A link followed inside the page
        shadowOf(webView).pushEntryToHistory("https://help.acme.example/")
        // Two history entries: the current one is the second, with one entry behind it.
        shadowOf(webView).pushEntryToHistory("https://help.acme.example/faq")

        // The back press is answered by a single goBack on the WebView, and the screen returns
        // false.
        assertFalse(screen.handleBackPress())
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // After that one step back, the current history item is the first entry again.
        assertEquals("https://help.acme.example/", webView.copyBackForwardList().currentItem?.url)
    }
}
