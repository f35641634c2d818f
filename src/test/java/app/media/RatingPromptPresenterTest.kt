/*
 * Checks when RatingPromptPresenter shows its rating dialog: completions fed as status events
 * raise a score, the dialog appears once the score is high enough, choosing Yes starts the review
 * flow, and another completion soon after an appearance shows nothing. Robolectric swaps
 * ReviewManagerFactory for a shadow that returns the library's fake manager and counts launches,
 * which needs the review package instrumented. Koin is started in a field initializer, before the
 * activity and dialog presenter are built, and stopped after the test. The preference store keeps
 * the appearance count and time the test reads.
 */
package app.media

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.courselist.quiet
import app.model3.CompletionStatus
import app.model3.Report
import app.session2.CourseDataSource
import app.session3.EncryptedPreferenceStore
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import com.ixnolor.android.core.platform.util.EventBus
import config.TalentConfig
import discussion.awaitMain
import mediaui.ErrorMessageMapper
import mediaui.TextBinder
import mediaui.SheetController.SheetEvent.StatusEvent
import app.util2.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["app.media", "com.google.android.play.core.review"],
    shadows = [RatingPromptPresenterTest.ShadowReviewManagerFactory::class]
)
class RatingPromptPresenterTest {

    /** Hands out the library's fake manager, counting the flows it launches. */
    @Implements(ReviewManagerFactory::class)
    class ShadowReviewManagerFactory {
        companion object {
            /**
             * Static, so it outlives any one manager; the test resets it to 0 before use.
             */
            var launched = 0

            @JvmStatic
            @Implementation
            fun create(context: Context): ReviewManager = object : FakeReviewManager(context) {
                override fun launchReviewFlow(activity: android.app.Activity, info: ReviewInfo): Task<Void> {
                    launched++
                    return super.launchReviewFlow(activity, info)
                }
            }
        }
    }

    // Logger's companion resolves the app's logger through Koin as soon as the type is loaded;
    // the dialog binds its message through the app's HTML loader.
    private val koin = startKoin { modules(module { single<Logger> { quiet() }; single<TextBinder> { CoroutineHtmlLoader(quiet(), quiet()) } }) }
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.IxnoLorTheme2) }.setup().get()
    private val dialogs = DefaultDialogPresenter(ErrorMessageMapper(activity)).also { it.attachToActivity(activity) }
    private val store = EncryptedPreferenceStore(activity)
    /**
     * Answers true to hasPendingSync and null to every other call.
     */
    private val courses = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CourseDataSource::class.java)) { _, method, _ ->
        if (method.name == "hasPendingSync") true else null
    } as CourseDataSource
    private val prompt = RatingPromptPresenter(dialogs, TalentConfig(), store, quiet(), courses, EventBus())

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Idling ten seconds of fake time runs any delayed work the completion posted before the next
     * check.
     */
    private fun complete() {
        prompt.onEvent(StatusEvent(CompletionStatus.completed, quiet<Report>()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun promptsOnceAfterEnoughUseAndStartsTheReviewFlowOnYes() {
        ShadowReviewManagerFactory.launched = 0
        prompt.show(activity)
        // Runs whatever show scheduled within five minutes of fake time before any completion is
        // fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))

        // Two completions score 10, under the 15 the prompt needs.
        complete()
        complete()
        assertNull(dialogs.findDialog("app_rating_dialog"))
        assertEquals("", store.getString("pref.app_rating_dialog_last_appearance"))

        complete()
        val dialog = dialogs.findDialog("app_rating_dialog") as DialogFragment
        // The store keeps the appearance count as text.
        assertEquals("1", store.getString("pref.app_rating_dialog_appearances"))
        // The message is bound through the HTML loader, so the test waits until it shows in the
        // dialog.
        awaitMain { dialog.requireView().withText(activity.getString(R.string.app_rating_dialog_message)) != null }

        // The option's listener sits on its button, around the label.
        generateSequence(dialog.requireView().withText("Yes")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowReviewManagerFactory.launched)

        // The next completion comes within the wait after an appearance: no second prompt.
        val shownAt = store.getString("pref.app_rating_dialog_last_appearance")
        // The stored appearance time is compared after this completion to prove the dialog was not
        // shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        complete()
        assertNull(dialogs.findDialog("app_rating_dialog"))
        assertEquals(shownAt, store.getString("pref.app_rating_dialog_last_appearance"))
    }
}
