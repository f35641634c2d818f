/*
 * Checks how SsoWebViewClient handles a main-frame redirect on the SSO screen. An app-scheme token
 * URL or error URL is consumed: it hands a Session2 result back under SsoViewModel.TAG through the
 * navigator and pops the screen once. An error code the app does not know becomes
 * SignInErrorCode.unknown, and any other page is left for the web view to load, with no result.
 * Each test starts a global Koin context with the configuration, a recording navigator, no deep
 * links and the SsoViewModel, and stops it afterwards.
 */
package app.sso

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.deeplink.DeepLinker
import app.factory.SearchFactory
import app.login.NoDeepLinks
import app.login.RecordingNavigator
import app.navigation2.Navigator
import app.signin.Session2
import app.signin.SignInErrorCode
import config.TalentConfig
import download.DownloadItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SsoWebViewClientTest {

    private val router = RecordingNavigator()

    @Before
    fun koin() {
        // Koin refuses to start a global context twice, so each test starts one here and @After
        // stops it.
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<Navigator> { router }
                single<DeepLinker> { NoDeepLinks }
                viewModel { SsoViewModel(get(), get()) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    /** The SSO page's address as the web view asks to open it. */
    private fun open(url: String): Boolean {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SearchFactory("https://acme.example/sso").invoke()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        // Idling the main looper runs the work the fragment posted while being added, before the
        // client is asked about the URL.
        shadowOf(Looper.getMainLooper()).idle()
        val request = redirectTo(url)
        // True means the client handled the URL itself. False leaves the web view to load it.
        return SsoWebViewClient(screen).shouldOverrideUrlLoading(screen.binding.ssoWebview, request)
    }

    @Test
    fun theTokenUrlHandsTheSessionBackAndLeaves() {
        assertTrue(open("ixnolor://token/key-ada-1/username/ada"))

        // The token is the rest of the path after the token segment, kept as one string with its
        // slashes.
        assertEquals(listOf(SsoViewModel.TAG to Session2.Token("key-ada-1/username/ada")), router.setResults)
        assertEquals(1, router.pops)
    }

    @Test
    fun theErrorUrlHandsItsCodeBack() {
        assertTrue(open("ixnolor://error/sso_user_aborted"))

        assertEquals(listOf(SsoViewModel.TAG to Session2.Error(SignInErrorCode.sso_user_aborted)), router.setResults)
        assertEquals(1, router.pops)
    }

    @Test
    fun anErrorCodeTheAppDoesNotKnowIsReportedAsUnknown() {
        // Only the reported code is checked here, not whether the URL was consumed.
        open("ixnolor://error/no_such_code")

        assertEquals(listOf(SsoViewModel.TAG to Session2.Error(SignInErrorCode.unknown)), router.setResults)
    }

    @Test
    fun otherPagesLoadInTheWebView() {
        // An ordinary page is not intercepted, so the web view loads it and nothing is handed
        // back.
        assertFalse(open("https://idp.acme.example/login"))

        assertEquals(emptyList<Pair<String, Any>>(), router.setResults)
    }
}

/** The main frame's redirect to [url], as a web view hands it to its client. */
internal fun redirectTo(url: String): WebResourceRequest = object : WebResourceRequest {
    // Only the URL comes from the test. The request is always a main-frame GET redirect with no
    // gesture and no headers.
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
