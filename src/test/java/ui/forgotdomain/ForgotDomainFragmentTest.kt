/*
 * Starts Koin with a ProgressIndicator and a TextProvider built by double, then opens the fragment
 * made by ForgotDomainProvider. It checks the example domain text, and that the button finishes
 * the activity.
 */
package ui.forgotdomain

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.audio.recorder.TextProvider
import app.factory.ForgotDomainProvider
import app.login.double
import com.ixnolor.android.application.R
import mediaui.ProgressIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForgotDomainFragmentTest {

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<ProgressIndicator> { double { _, _ -> false } }
                // getPlaceholder answers with markup, and the test expects text_example to show it
                // with the tags removed; every other TextProvider call gets the second string.
                single<TextProvider> { double { name, _ -> if (name == "getPlaceholder") "https://<b>acme</b>.example" else "<b>lms.acme.example</b>" } }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theHelpShowsAnExampleDomainAndTheButtonClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The cast fails the test if the provider builds any other kind of fragment.
        val screen = ForgotDomainProvider.invoke() as ForgotDomainFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        // Idling the main looper runs any work the fragment posted while starting, before the view
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("https://acme.example", screen.requireView().findViewById<TextView>(R.id.text_example).text.toString())
        screen.requireView().findViewById<TextView>(R.id.button).performClick()
        // The button closes the screen by finishing the host activity.
        assertTrue(activity.isFinishing)
    }
}
