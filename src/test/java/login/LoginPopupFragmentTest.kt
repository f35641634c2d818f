/*
 * Tests the login popup opened for a given domain. The domain provider builds a LoginPopupFragment
 * that hosts a LoginFragment, which should take its domain from the link and hide the domain
 * field. Setup builds a PlatformAccount with a module of recording or fixed-answer dependencies
 * and the two view model definitions, then points the domain map setting at the platform server's
 * port. Teardown clears that property and stops the account. Deep link events are collected so
 * that closing the popup can be checked.
 */
package login

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import api.DOMAIN_MAP_SETTING
import app.deeplink.DeepLinker
import app.factory.DomainProvider
import app.login.LoginFragment
import app.login.LoginViewModel
import app.login.PlatformAccount
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import app.platform.Platform
import com.ixnolor.android.application.R
import content.CredentialStore
import di.NotesViewModelDef
import di.TwoServiceViewModelDefinition
import di.def
import discussion.awaitMain
import mediaui.DialogPresenter
import mediaui.ProgressIndicator
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginPopupFragmentTest {

    /**
     * Filled in call order with the name of each call made on the DeepLinker bound in setup.
     */
    private val linkEvents = mutableListOf<String>()
    private lateinit var platform: PlatformAccount

    @Before
    fun start() {
        platform = PlatformAccount(module {
            single<Navigator> { RecordingNavigator() }
            single<DeepLinker> { double { name, _ -> linkEvents.add(name); Unit } }
            single<ProgressIndicator> { double { _, _ -> false } }
            single<SheetController> { double { _, _ -> Unit } }
            single<DialogPresenter> { double { _, _ -> null } }
            viewModel<LoginViewModel>(definition = def(NotesViewModelDef))
            viewModel<LoginPopupViewModel>(definition = def(TwoServiceViewModelDefinition()))
        })
        // Set only after PlatformAccount exists, because the server's port is known only then. It
        // is cleared in stop so later tests do not read it.
        System.setProperty(DOMAIN_MAP_SETTING, "http://127.0.0.1:${platform.server.port}/domainMap")
    }

    @After
    fun stop() {
        System.clearProperty(DOMAIN_MAP_SETTING)
        platform.stop()
    }

    @Test
    fun thePopUpAsksForTheCredentialsOfTheLinksDomain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A Material Components theme is set before the fragment is added, so its Material views
        // inflate against a matching theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val popup = DomainProvider("learn.acme.example").invoke() as LoginPopupFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, popup) }

        // The login form is a child fragment, so it is found under the popup's tag in the popup's
        // child manager, not in the activity's manager.
        val login = popup.childFragmentManager.findFragmentByTag(LoginPopupFragment.FRAGMENT_TAG) as LoginFragment
        // The username field becoming visible is taken as the sign that the form has finished
        // setting up.
        awaitMain { login.requireView().findViewById<View>(R.id.edit_username).visibility == View.VISIBLE }
        // The domain given to the provider ends up in the platform container's CredentialStore.
        assertEquals("learn.acme.example", Platform.koinInstance.koin.get<CredentialStore>().getDomain())
        assertEquals(View.GONE, login.requireView().findViewById<View>(R.id.edit_domain).visibility)

        // Back on the popup is expected to send onLoginPopupClosed through the DeepLinker as its
        // first event.
        popup.handleBackPress()
        assertEquals("onLoginPopupClosed", linkEvents.first())
    }
}
