/*
 * Tests ScreenNavigator on a real fragment activity. attach wires it to a frame layout carrying
 * the container id; each test then replaces, pushes or pops entries and reads the fragment in that
 * container. Fragments are tagged with their screen's name, so the tag shows which screen is on
 * top. onTop idles the main looper first, so any transactions the navigator has queued have run
 * before the container is read. Results are passed by string key from setResult to the listener
 * registered for that key.
 */
package navigation.fragments

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.factory.Screen
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator.NavOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenNavigatorTest {

    /**
     * Any id works here, as long as the container view and attachTo use the same one.
     */
    private val containerId = 0x7f0b0001
    private val navigator = ScreenNavigator()
    private lateinit var activity: FragmentActivity

    @Before
    fun attach() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container becomes the content view before attachTo, so the navigator's fragments
        // have a view to go into.
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        navigator.attachTo(activity, containerId)
    }

    private fun onTop(): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(containerId)
    }

    /**
     * Each entry builds a fresh plain Fragment; only the screen key differs between entries.
     */
    private fun entry(screen: Screen) = BaseFragmentEntry(screen) { Fragment() }

    @Test
    fun pushBackAndResetChangeTheScreenOnTop() {
        navigator.replace(entry(Screen.LOGIN), NavOptions.Default)
        assertEquals("LOGIN", onTop()?.tag)

        navigator.push(entry(Screen.TERMS))
        assertEquals("TERMS", onTop()?.tag)

        navigator.pop()
        assertEquals("LOGIN", onTop()?.tag)

        // Signing in resets the activity's screen to the main one.
        navigator.replace(entry(Screen.COURSE_LIST), NavOptions.Default)
        assertEquals("COURSE_LIST", onTop()?.tag)
        // replace with Default options leaves an empty back stack, even after the earlier push and
        // pop.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun backOnTheLastScreenKeepsItAndTheActivity() {
        navigator.replace(entry(Screen.LOGIN), NavOptions.Default)
        // Idled here so the first replace has been carried out before pop runs.
        onTop()

        // Popping with nothing on the back stack leaves the screen in place and does not finish
        // the activity.
        navigator.pop()

        assertEquals("LOGIN", onTop()?.tag)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun screenKeyResolvesToItsProvidersFragment() {
        val details = Fragment()
        navigator.replace(entry(Screen.LOGIN), NavOptions.Default)
        navigator.push(BaseFragmentEntry(Screen.COURSE_DETAILS) { details })

        assertSame(details, onTop())
        // Router.findRouterFor maps the fragment back to the entry that made it, whose screen id
        // is the key it was pushed with.
        assertEquals(Screen.COURSE_DETAILS, Router.findRouterFor(details)?.screen?.id)
    }

    @Test
    fun resultSetByAScreenReachesTheListenerOfItsKey() {
        navigator.replace(entry(Screen.MESSAGES), NavOptions.Default)
        var sent: Any? = null
        navigator.listenForResult("messages") { sent = it }

        // Delivery is synchronous: sent is already set when setResult returns, with no looper idle
        // in between.
        navigator.setResult("messages", 42)

        assertEquals(42, sent)
    }
}
