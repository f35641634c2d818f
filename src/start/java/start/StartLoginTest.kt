/*
 * Walks the sign-in flow from a fresh start: domain lookup, password login with its errors,
 * acceptance or rejection of the terms, password reset, forgotten-domain help, SSO callbacks and
 * the update screen shown when the server asks for a newer client. The extension helpers type or
 * tap by view id and each runs idle() so the main looper handles the effect before the next step.
 * submitDomain waits for the login view model's domainFlow to stop running. Tests change the
 * server's stored user or domain settings before startMain and read them back through stored {} to
 * check what reached the server. The screen on top is identified through top(activity) and its
 * fragment tag, such as "MAIN_TABS", "LOGIN" or "CLIENT_TOO_OLD".
 */
package start

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.course.permissions.MainTabsFragment
import app.courselist.CourseListFragment
import app.login.LoginFragment
import app.platform.Platform
import app.profile.ProfileFragment
import app.sso.SsoLoginFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import passwordreset.PasswordResetFragment
import terms.TermsFragment
import ui.forgotdomain.ForgotDomainFragment

/**
 * The login screens and the session's routes, from the app's start against the platform's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLoginTest : StartedApp() {

    /**
     * Sets the text straight into the EditText, then runs the looper so watchers and view-model
     * updates are applied.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text).also { idle() }

    /**
     * Runs the looper after the click so its effect is in place before the caller checks anything.
     */
    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick().also { idle() }

    /**
     * Returns null while the error view is empty, so await waits until a message is shown.
     */
    private fun LoginFragment.error() = requireView().findViewById<TextView>(R.id.text_error).text.toString().takeIf { it.isNotEmpty() }

    /** Types [domain] on the login shown and waits for its look-up. */
    private fun submitDomain(activity: FragmentActivity, domain: String): LoginFragment {
        val login = await { top(activity) as? LoginFragment }
        login.type(R.id.edit_domain, domain)
        login.tap(R.id.button_domain_submit)
        // Compared with false, a null value (lookup not yet started) keeps await waiting, just as
        // true does.
        await { login.viewModel.domainFlow.isRunning.value == false }
        return login
    }

    /**
     * A getter, so every access reads the stored user again rather than a copy.
     */
    private val lina get() = stored { userForToken("key-lina-2")!! }

    @Test
    fun theDomainAndPasswordAreCheckedThenTheTermsAcceptedAndSigningOutFromTheProfileLeadsBackToTheLogin() {
        // Lina has still to accept the platform's terms.
        lina["terms_accepted"] = false
        // The flag is cleared before the app starts, so the terms are asked for after sign-in.
        val activity = startMain(null)

        // An unknown domain is refused with its message, a wrong password too.
        val login = submitDomain(activity, "nowhere.example")
        // An unknown domain gives error_login_domain on the same login screen.
        assertEquals(login.getString(R.string.error_login_domain), await { login.error() })
        // The known domain is looked up on the login fragment already held as login.
        submitDomain(activity, "learn.acme.example")
        // The password's toggle says what a tap on it does.
        val toggle = login.requireView().findViewById<View>(R.id.button_password_show)
        // The content description names what a tap does, so it reads "Show" while hidden and
        // "Hide" once shown.
        assertEquals("Show", toggle.contentDescription)
        login.tap(R.id.button_password_show)
        assertEquals("Hide", toggle.contentDescription)
        // Without a password the login is refused before anything is sent.
        login.type(R.id.edit_username, "lina")
        login.tap(R.id.button_login)
        // loginAttempted stays false, so an empty password is refused in the app and nothing is
        // sent.
        assertFalse(login.loginAttempted)
        login.type(R.id.edit_password, "lina-guesses")
        login.tap(R.id.button_login)
        // A wrong password reaches the server and comes back as login_error_credentials_invalid.
        assertEquals(login.getString(R.string.login_error_credentials_invalid), await { login.error() })
        login.type(R.id.edit_password, "lina-learns-2")
        login.tap(R.id.button_login)
        // The main tabs come first, and the terms are then shown over them.
        await { top(activity)?.tag == "MAIN_TABS" }

        // Signed in, she is shown the terms; she accepts them, and the main tabs are back.
        val terms = await { find<TermsFragment>(activity) }
        terms.tap(R.id.button_accept)
        // Both conditions are needed: the tabs on top and the terms fragment gone.
        await { top(activity)?.tag == "MAIN_TABS" && find<TermsFragment>(activity) == null }
        // Acceptance is recorded in the server's store.
        assertEquals(true, stored { lina["terms_accepted"] })
        // Her courses are laid out in the course tab again.
        await { find<CourseListFragment>(activity)?.binding?.recyclerViewCourses?.takeIf { it.height > 0 && it.childCount > 0 } }

        // Signing out from the profile leads back to the login.
        await { find<MainTabsFragment>(activity) }.binding.toolbar.btnProfile.performClick()
        await { find<ProfileFragment>(activity) }.binding.profileSettingsSignOutButton.performClick()
        // Signing out returns to the login and leaves the user session disabled.
        await { top(activity)?.tag == "LOGIN" }
        assertFalse(Platform.instance.userSession.isEnabled())
    }

    @Test
    fun rejectingTheTermsSignsOut() {
        lina["terms_accepted"] = false
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")

        // Rejecting from the terms screen signs out at once.
        await { find<TermsFragment>(activity) }.tap(R.id.button_reject)

        await { top(activity)?.tag == "LOGIN" }
        assertFalse(Platform.instance.userSession.isEnabled())
        // Rejection leaves the stored flag false.
        assertEquals(false, stored { lina["terms_accepted"] })
    }

    @Test
    fun aPasswordResetIsSentForAKnownUserOnlyAndTheForgotDomainHelpClosesTheApp() {
        val activity = startMain(null)
        val login = submitDomain(activity, "learn.acme.example")

        login.tap(R.id.button_forgot_password)
        val reset = await { top(activity) as? PasswordResetFragment }
        val error = reset.requireView().findViewById<TextView>(R.id.text_error)
        reset.type(R.id.edit_email, "nobody@acme.example")
        reset.tap(R.id.button_send)
        // The error is read only while visible, so await waits for it; an unknown address gets the
        // general error message.
        assertEquals(reset.getString(R.string.error_general_message), await { error.text.toString().takeIf { error.visibility == View.VISIBLE } })
        reset.type(R.id.edit_email, "lina@acme.example")
        reset.tap(R.id.button_send)

        // Sent, the login is back.
        val back = await { top(activity) as? LoginFragment }
        // Only the known address was recorded as a reset sent.
        assertEquals(listOf("lina@acme.example"), stored { resets.toList() })

        // Another domain, and the help for a forgotten one; its button closes the app.
        back.tap(R.id.button_change_domain)
        // The forgotten-domain link is reached only after changing the domain.
        back.tap(R.id.button_forgot_domain)
        await { top(activity) as? ForgotDomainFragment }.tap(R.id.button)
        // The help screen's button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    /** The SSO page's web view as the platform's page sends it on to [url]. */
    private fun SsoLoginFragment.redirect(url: String) {
        // Builds a request for url and hands it straight to the WebViewClient's
        // shouldOverrideUrlLoading, as the web view would do on a redirect.
        val request = app.sso.redirectTo(url)
        shadowOf(binding.ssoWebview).webViewClient.shouldOverrideUrlLoading(binding.ssoWebview, request)
        idle()
    }

    @Test
    fun aSsoSignInOpensThePlatformsPageWhoseCallbackShowsItsErrorOrSignsIn() {
        // The domain signs in through a SAML identity provider too.
        server.store.domain["sso"] = mutableMapOf<String, Any?>(
            "sso_integration_type" to 2L, "sso_disable_normal_login" to false, "sso_integration_url" to "https://learn.acme.example/sso/saml"
        )
        // The SSO settings were written to the store before start, so the domain lookup returns
        // them and the SSO button is offered.
        val activity = startMain(null)
        val login = submitDomain(activity, "learn.acme.example")
        login.tap(R.id.button_login_sso)

        // The identity provider's page can't be had here: its callbacks are what it would send.
        val page = await { top(activity) as? SsoLoginFragment }
        // The web view first loads the domain's configured sso_integration_url.
        assertEquals("https://learn.acme.example/sso/saml", await { shadowOf(page.binding.ssoWebview).lastLoadedUrl })
        // The error callback closes the SSO page and shows its reason on the login.
        page.redirect("ixnolor://error/sso_user_aborted")
        val again = await { top(activity) as? LoginFragment }
        assertEquals(again.getString(R.string.login_sso_error_sso_user_aborted), await { again.error() })

        again.tap(R.id.button_login_sso)
        // The token callback carries the token and the username, and signs in with them.
        await { top(activity) as? SsoLoginFragment }.redirect("ixnolor://token/key-lina-2/username/lina")
        await { top(activity)?.tag == "MAIN_TABS" }
        assertTrue(Platform.instance.userSession.isEnabled())
    }

    @Test
    fun aClientThePlatformNoLongerServesIsStoppedAndSentToTheStore() {
        val activity = startMain(null)
        // The platform now asks for a newer version of the app.
        stored { minimumClientVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode + 1 }

        // The version check comes back with the domain lookup; minimumClientVersion was set one
        // above the installed longVersionCode.
        submitDomain(activity, "learn.acme.example")

        val screen = await { top(activity)?.takeIf { it.tag == "CLIENT_TOO_OLD" } }
        val message = screen.requireView().findViewById<TextView>(R.id.text_message).text.toString()
        // The message is the client_too_old_known_appname template with app_name filled in.
        assertEquals(screen.getString(R.string.client_too_old_known_appname).format(screen.getString(R.string.app_name)), message)
        screen.tap(R.id.button_update)
        // The update button starts an ACTION_VIEW intent with a market URI for this package.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), store.data)
    }
}
