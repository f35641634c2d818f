/*
 * Checks that dismissing an announcement through AnnouncementPresenter stores it, saves when it
 * was dismissed and starts its submission service. Instabug is initialised first so its database
 * and preferences exist. The test then waits on a latch that the view's progress callback releases
 * before it reads the table, the preferences and the started service.
 */
package app.announcement2

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.instabug.library.Instabug
import com.instabug.library.internal.storage.cache.db.DatabaseManager
import com.instabug.survey.announcements.network.InstabugAnnouncementSubmitterService
import model.Announcement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnnouncementPresenterTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aDismissedAnnouncementIsStoredWithTheTimeOfDismissalAndSubmitted() {
        Instabug.init(context)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        // The dismissal finishes off the test thread, so hiding the progress indicator is the
        // signal that the state below has been written.
        val hidden = CountDownLatch(1)
        val view = object : AnnouncementView {
            override fun getViewContext() = activity
            override fun setDefaultColor(dialogHeight: Int) {}
            override fun setAccentColor(dialogHeight: Int) {}
            override fun setProgressVisible(visible: Boolean) { if (!visible) hidden.countDown() }
        }
        val announcement = Announcement().apply { id = 7; type = 101 }
        // Taken before the call, so any dismissal time written during it must be at least this
        // value.
        val before = System.currentTimeMillis()

        AnnouncementPresenter(view).dismissAnnouncement(announcement)

        // The wait is capped at five seconds, so a dismissal that never ends fails here and not on
        // an empty table.
        assertTrue(hidden.await(5, TimeUnit.SECONDS))
        val database = DatabaseManager.getInstance().openDatabase()
        database.rawQuery("SELECT type FROM announcements_table WHERE announcement_id = ?", arrayOf("7")).use {
            assertTrue(it.moveToFirst())
            assertEquals(101, it.getInt(0))
        }
        database.close()
        val dismissedAt = context.getSharedPreferences("instabug_survey", Context.MODE_PRIVATE).getLong("last_announcement_time", 0)
        assertTrue(dismissedAt >= before)
        // nextStartedService takes the head of the application's queue of started services, so the
        // submitter must be the first service started.
        assertEquals(InstabugAnnouncementSubmitterService::class.java.name, shadowOf(context).nextStartedService.component?.className)
    }
}
