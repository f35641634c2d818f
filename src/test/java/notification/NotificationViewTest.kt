/*
 * Tests the floating notification that the default presenter shows. It is added to the activity's
 * content view, closes when its dismiss button is tapped once its slide-out ends, and closes on
 * its own after a timeout. showOne starts Koin with a SheetController that records setLoading
 * calls, builds an activity, shows the presenter and creates a notification. It then idles the
 * main looper and checks that the notification is attached and showing. The dismiss listener
 * stores the closed dialog in dismissed, and tearDown stops Koin.
 */
package notification

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter
import java.time.Duration
import mediaui.Dialog
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationViewTest {

    /**
     * Each setLoading value, in call order, from the SheetController registered in Koin.
     */
    private val loading = mutableListOf<Boolean>()

    private val ratingPrompt = object : SheetController {
        override fun show(activity: AppCompatActivity?) {}
        override fun onEvent(event: SheetController.SheetEvent) {}
        override fun setLoading(loading: Boolean) { this@NotificationViewTest.loading += loading }
        override fun setExpanded(expanded: Boolean) {}
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun showOne(): NotificationView {
        startKoin { modules(module { single<SheetController> { ratingPrompt } }) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity))
        val presenter: Dialog.DialogBuilder = DefaultFloatingNotificationPresenter()
        // Registered before show and create, so the listener is already in place when the
        // notification closes.
        presenter.setOnDismissListener { dismissed = it }
        presenter.show(activity, null)
        // As the file viewer shows its ribbon: a text and an icon, the rest left to the defaults.
        val shown = presenter.create("Download started", android.R.drawable.ic_dialog_info) as NotificationView
        // Idled so that posted work, such as adding the view to the content view, has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<FrameLayout>(android.R.id.content).children.contains(shown))
        assertTrue(shown.isShowing)
        assertEquals("Download started", shown.message.toString())
        return shown
    }

    /**
     * Set by the dismiss listener; stays null until a notification closes.
     */
    private var dismissed: Dialog? = null

    @Test
    fun dismissButtonSlidesTheNotificationOutAndTellsTheListener() {
        val shown = showOne()

        shown.binding.notificationDismissButton.performClick()
        // 400 ms is enough for the slide-out to finish. Only then is the view gone and the
        // listener called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        assertFalse(shown.isShowing)
        assertEquals(View.GONE, shown.binding.root.visibility)
        assertSame(shown, dismissed)
        // Loading was turned on once and then off once, in that order.
        assertEquals(listOf(true, false), loading)
    }

    @Test
    fun notificationClosesItselfOnceItsTimeIsUp() {
        val shown = showOne()

        // At 4 s the notification is still up. After 1.4 s more, 5.4 s in all, it has closed by
        // itself and reported to the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(shown.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))

        assertFalse(shown.isShowing)
        assertSame(shown, dismissed)
    }
}
