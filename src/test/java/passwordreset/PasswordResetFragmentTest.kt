/*
 * Tests the password reset screen end to end. Typing an address and tapping send calls the account
 * service; then either a notice is shown and the screen is popped, or the error text appears and
 * the screen stays. The Koin module gives the fragment a recording navigator, a progress indicator
 * answering false, a real error mapper, and a dialog builder whose create calls land in notices.
 * The account service records each address and answers SUCCESS only for the one known address,
 * FAILURE for any other. requestReset drives the form, idling the main looper after each step so
 * work posted by the fragment runs before the next step.
 */
package passwordreset

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.factory.PasswordResetProvider
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import app.session2.AccountService
import app.session2.Outcome
import com.ixnolor.android.application.R
import config.TalentConfig
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import mediaui.Dialog
import mediaui.ErrorMessageMapper
import mediaui.ProgressIndicator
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
class PasswordResetFragmentTest {

    private val router = RecordingNavigator()
    private val requested = mutableListOf<String>()
    private val notices = mutableListOf<Any?>()

    /** The platform knows Ada's address only. */
    private val account = double<AccountService> { name, args ->
        if (name != "resetPassword") throw UnsupportedOperationException(name)
        requested += args[0] as String
        Observable.just(if (args[0] == "ada@acme.example") Outcome.SUCCESS else Outcome.FAILURE)
    }

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<Navigator> { router }
                single<ProgressIndicator> { double { _, _ -> false } }
                single { ErrorMessageMapper(RuntimeEnvironment.getApplication()) }
                // Only create calls are recorded, by their first argument, which is the notice
                // text. Every call on this builder returns null.
                single<Dialog.DialogBuilder> { double { name, args -> if (name == "create") notices += args[0]; null } }
                // get() fills the first parameter from this module, while the account service is
                // passed in directly.
                viewModel { PasswordResetViewModel(get(), account) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private fun requestReset(email: String): PasswordResetFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Built through the app's provider rather than a constructor, so the fragment gets
        // whatever setup the provider gives it.
        val screen = PasswordResetProvider.invoke() as PasswordResetFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        shadowOf(Looper.getMainLooper()).idle()
        val form = screen.requireView()
        form.findViewById<android.widget.EditText>(R.id.edit_email).setText(email)
        // Idled after setText so any work posted by the text change runs before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        form.findViewById<View>(R.id.button_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun aKnownUserIsToldTheInstructionsAreSentAndTheScreenCloses() {
        val screen = requestReset("ada@acme.example")

        assertEquals(listOf("ada@acme.example"), requested)
        assertEquals(listOf<Any?>(screen.getString(R.string.reset_instructions_sent)), notices)
        // pops counts pop calls on the navigator; one pop means the screen closed.
        assertEquals(1, router.pops)
    }

    @Test
    fun anUnknownUserSeesTheErrorAndStays() {
        val screen = requestReset("nobody@acme.example")

        val error = screen.requireView().findViewById<android.widget.TextView>(R.id.text_error)
        assertEquals(listOf("nobody@acme.example"), requested)
        assertEquals(View.VISIBLE, error.visibility)
        // A FAILURE outcome shows the general error message in the form's error text.
        assertEquals(screen.getString(R.string.error_general_message), error.text.toString())
        assertEquals(0, router.pops)
    }
}
