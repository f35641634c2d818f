/*
 * Opens TermsFragment for an account whose terms_accepted flag is cleared on the server before
 * sign-in, and checks both buttons. Accepting marks the terms accepted, pops the screen and calls
 * the dismiss callback. Rejecting calls the callback without a pop and leaves the UnitView
 * disabled. The WebViewController built by double records the second argument of each loadUrl
 * call, so the screen counts as open once shown gets its first entry.
 */
package terms

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.login.PlatformAccount
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import app.platform.Platform
import com.ixnolor.android.application.R
import di.ApplicationViewModelDefinition
import di.def
import discussion.awaitMain
import discussion.lastValue
import mediaui.DialogPresenter
import mediaui.WebViewController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unit.UnitView

@RunWith(RobolectricTestRunner::class)
class TermsFragmentTest {

    private val router = RecordingNavigator()
    private val shown = mutableListOf<String>()
    private var dismissed = 0

    /** Shows the terms text it is given; the page loads at once. */
    private val webViews = double<WebViewController> { name, args ->
        when (name) {
            "loadUrl" -> shown += args[1] as String
            "addToContainer" -> (args[1] as android.view.ViewGroup).addView(args[0] as View)
            "loadWithOptions" -> (args[2] as () -> Unit)()
        }
        // The when is used as a statement, so every call, including those it does not name, ends
        // in Unit.
        Unit
    }

    private lateinit var platform: PlatformAccount

    /** Lina, who has not accepted the platform's terms yet, signs in on the stand-in. */
    @Before
    fun signIn() {
        platform = PlatformAccount(module {
            single<Navigator> { router }
            single<WebViewController> { webViews }
            single<DialogPresenter> { double { _, _ -> null } }
            viewModel<TermsViewModel>(definition = def(ApplicationViewModelDefinition()))
        })
        // The flag is cleared before login so that the signed-in account still has terms to
        // accept, and the !! fails the setup if the store knows no user for that token.
        platform.server.store.userForToken("key-lina-2")!!["terms_accepted"] = false
        platform.account.login("lina", "lina-learns-2").lastValue()
    }

    @After
    fun stop() = platform.stop()

    private lateinit var screen: TermsFragment

    private fun open() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen = TermsFragment()
        // The dismiss callback is set through argumentsInitializer before the commit, and each
        // call is counted in dismissed.
        screen.argumentsInitializer = SetDismissCallback(screen) { dismissed++ }
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        // The terms page counts as shown once loadUrl has been called.
        awaitMain { shown.isNotEmpty() }
    }

    private fun tap(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        // Idling runs the work the click posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun acceptedTermsCloseTheScreen() {
        open()
        assertEquals(listOf("Be kind. Keep your password to yourself."), shown)

        tap(R.id.button_accept)
        // The acceptance reaches the dismiss callback later, so the test waits for it instead of
        // idling once.
        awaitMain { dismissed == 1 }

        // The account's domains report the acceptance back from the server.
        assertEquals(true, platform.account.getDomains().lastValue().accepted)
        assertEquals(1, router.pops)
    }

    @Test
    fun rejectedTermsSignOut() {
        open()

        tap(R.id.button_reject)

        // The UnitView comes from the global Koin instance, and a reject leaves it disabled.
        assertFalse(Platform.koinInstance.koin.get<UnitView>().isEnabled())
        assertEquals(0, router.pops)
        assertEquals(1, dismissed)
    }
}
