/*
 * Checks the screen built by ChatFactory inside a Robolectric FragmentActivity. Its message must
 * fill the app name into a format string, and its update button must start a view intent for the
 * app's market page. Each test builds the activity and adds the fragment with commitNow, so the
 * fragment's view exists at once. The views are then read through requireView.
 */
package app.britetia

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.factory.ChatFactory
import com.ixnolor.android.application.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BriteTiaFragmentTest {

    @Test
    fun theMessageNamesTheAppAndUpdateOpensItsStorePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ChatFactory.invoke()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        // Runs pending main-looper work, so anything the fragment posts after creation is applied
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle()

        val message = screen.requireView().findViewById<TextView>(R.id.text_message).text.toString()
        // The expected text is the format resource with the app name substituted, so the check
        // still holds if either resource changes.
        assertEquals(screen.getString(R.string.client_too_old_known_appname).format(screen.getString(R.string.app_name)), message)
        screen.requireView().findViewById<TextView>(R.id.button_update).performClick()

        // Robolectric records started activities instead of launching them. nextStartedActivity
        // takes the first one recorded after the click.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), opened.data)
    }

    @Test
    fun withNoAppForTheStorePageUpdateLeavesTheScreenShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ChatFactory.invoke()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        // With activity checking on, starting an intent that no installed activity can resolve
        // throws, as when no store app is present. The click must absorb that and leave the
        // fragment resumed.
        shadowOf(activity.application).checkActivities(true)

        screen.requireView().findViewById<TextView>(R.id.button_update).performClick()

        assertEquals(true, screen.isResumed)
    }
}
