package terms

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import app.session2.AccountService
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsAcceptanceResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsResponseJson
import config.TalentConfig
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import mediaui.DialogPresenter
import mediaui.WebViewController
import org.junit.After
import org.junit.Assert.assertEquals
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
class TermsFragmentTest {

    private val router = RecordingNavigator()
    private val calls = mutableListOf<String>()
    private val shown = mutableListOf<String>()
    private var dismissed = 0

    /** Lina has not accepted the platform's terms yet. */
    private val account = double<AccountService> { name, _ ->
        calls += name
        when (name) {
            "getDomains" -> Observable.just(TermsResponseJson().apply { terms = true; terms_text = "Be kind."; accepted = false })
            "getBranches" -> Observable.just(TermsAcceptanceResponseJson().apply { accepted = true })
            else -> Unit
        }
    }

    /** Shows the terms text it is given; the page loads at once. */
    private val webViews = double<WebViewController> { name, args ->
        when (name) {
            "loadUrl" -> shown += args[1] as String
            "addToContainer" -> (args[1] as android.view.ViewGroup).addView(args[0] as View)
            "loadWithOptions" -> (args[2] as () -> Unit)()
        }
        Unit
    }

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<Navigator> { router }
                single<WebViewController> { webViews }
                single<DialogPresenter> { double { _, _ -> null } }
                viewModel { TermsViewModel(get(), RuntimeEnvironment.getApplication() as Application, account) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private lateinit var screen: TermsFragment

    private fun open() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen = TermsFragment()
        screen.argumentsInitializer = SetDismissCallback(screen) { dismissed++ }
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun acceptedTermsCloseTheScreen() {
        open()
        assertEquals(listOf("Be kind."), shown)

        tap(R.id.button_accept)

        assertEquals(listOf("getDomains", "getBranches"), calls)
        assertEquals(1, router.pops)
        assertEquals(1, dismissed)
    }

    @Test
    fun rejectedTermsSignOut() {
        open()

        tap(R.id.button_reject)

        assertEquals(listOf("getDomains", "clearSession"), calls)
        assertEquals(0, router.pops)
        assertEquals(1, dismissed)
    }
}
