/*
 * Opens the TestFragment of a started test, built by PagedFactory in a Robolectric activity, and
 * checks paging, the progress and timer labels, and the automatic submit when the time limit ends.
 * Koin supplies the screen's collaborators, many built with double and answering null.
 * Platform.koinInstance holds the UnitRepository, whose calculateScore records the questions it
 * scores. The analytics factory calls its success callback on every update, so a submit completes
 * and the reported score lands in reported.
 */
package app.test2

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import app.answers.AnswerSelectionViewModel
import app.factory.PagedFactory
import app.login.RecordingNavigator
import app.login.double
import app.model3.ContentType
import app.model3.Course
import app.model3.Question
import app.navigation2.Navigator
import app.platform.Platform
import app.session2.UnitRepository
import app.test.TestStartViewModel
import app.unit.answers.UnitAnswersStore
import app.util2.EventLogger
import app.util2.Logger
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitOptionsJson
import config.TalentConfig
import di.EmptyViewModelDefinition
import di.ResourceStoreDef
import di.SettingsViewModelDef
import di.StartViewModelDef
import di.UserViewModelDefinition
import di.def
import discussion.QuietLogger
import discussion.awaitMain
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import json.JsonConverter
import mediaui.Analytics
import mediaui.DialogPresenter
import mediaui.SheetController
import mediaui.TextBinder
import mediaui.WebViewController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import question.ui.QuestionSubmitPresenter
import question.ui.QuestionViewFactory
import java.time.Duration

/**
 * The test screen of a started test: its question pages, progress and countdown, and the submit
 * when the time is up.
 */
@RunWith(RobolectricTestRunner::class)
class TestFragmentTest {

    /**
     * Each element is the question list that one submit passed to calculateScore.
     */
    private val scored = mutableListOf<List<Question>>()
    /**
     * Each element is the fifth argument of one analytics update.
     */
    private val reported = mutableListOf<Float>()

    /** Scores every submit at 50; the platform's scoring needs the unit repository (not in the build yet). */
    private val units = double<UnitRepository> { name, args ->
        check(name == "calculateScore") { "not expected: $name" }
        @Suppress("UNCHECKED_CAST")
        scored += args[1] as List<Question>
        Observable.just(50f)
    }

    init {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<EventLogger> { TimberLogger(false) }
                single<Logger> { QuietLogger }
                single<Navigator> { RecordingNavigator() }
                // Dialogs, sheets and the web view controller answer every call with null.
                single<DialogPresenter> { double { _, _ -> null } }
                single<SheetController> { double { _, _ -> null } }
                single<TextBinder> {
                    object : TextBinder {
                        /**
                         * Binding does nothing, so onLoaded and onImageLoaded are never called.
                         */
                        override fun bind(html: String, into: TextView, loadImages: Boolean, scope: LifecycleCoroutineScope, onLoaded: (() -> Unit)?, onImageLoaded: (() -> Unit)?) = Unit
                    }
                }
                // The submit reported as the unit's completion, as the progress reporter does.
                single<Analytics.AnalyticsFactory> {
                    // create[1] is taken as the success callback; each call on the resulting
                    // Analytics records update[4] and reports success at once.
                    double { _, create ->
                        @Suppress("UNCHECKED_CAST")
                        val success = create[1] as (Analytics.Result) -> Unit
                        double<Analytics> { _, update -> reported += update[4] as Float; success(Analytics.Result.Success(null)) }
                    }
                }
                single<WebViewController> { double { _, _ -> null } }
                single<QuestionViewFactory>(definition = def(ResourceStoreDef))
                factory<AnswerSelectionViewModel>(definition = def(StartViewModelDef))
                factory<UnitAnswersStore>(definition = def(EmptyViewModelDefinition()))
                factory<QuestionSubmitPresenter>(definition = def(UserViewModelDefinition()))
                factory<UnitFeedbackViewModel>(definition = def(SettingsViewModelDef))
            })
        }
        // A separate container that holds only units, set after the main Koin container is
        // started.
        Platform.koinInstance = koinApplication { modules(module { single { units } }) }
    }

    @After
    fun stop() = stopKoin()

    private val json = JsonConverter()

    /** A test unit as its start hands it over, with a choice and a free-text question. */
    private fun started(settings: String): Course {
        // Two questions, so the pager has two pages and the progress label reads "of 2".
        val items = listOf("""{"id":1,"type":"MultipleOne"}""", """{"id":2,"type":"FreeText"}""")
            .map { json.fromJson(it, QuestionJson::class.java)!! }
        // Any getter not listed fails, so the screen may read only the type, settings, items, id
        // and position.
        return double { name, _ ->
            when (name) {
                "getType" -> ContentType.test
                "getSettings" -> json.fromJson(settings, UnitOptionsJson::class.java)
                "getItems" -> items
                "getId" -> 1101
                "getPosition" -> 60
                else -> error("not read: $name")
            }
        }
    }

    private fun open(unit: Course): TestFragment {
        val start = TestStartViewModel(TimberLogger(false), RecordingNavigator(), double { _, _ -> null }, units).apply {
            state.unit = unit
            state.courseId = 12
        }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.IxnoLorTheme2)
        val activity = controller.setup().get()
        // Invoking the factory returns the TestFragment built from the start view model's state.
        val screen = PagedFactory(0, 2, start)()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun TestFragment.text(id: Int) = requireView().findViewById<TextView>(id)

    @Test
    fun aStartedTestShowsItsQuestionsOneAPageWithTheTimeLeft() {
        // A timeLimit of 90 seconds is shown as "1:30 left".
        val screen = open(started("""{"timeLimit":90}"""))

        assertEquals(2, screen.requireView().findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        assertEquals("Question 1 of 2", screen.text(R.id.text_progress).text.toString())
        assertEquals("1:30 left", screen.text(R.id.text_timer).text.toString())
        // Next moves the pager to the second question, and the progress label follows.
        screen.text(R.id.button_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Question 2 of 2", screen.text(R.id.text_progress).text.toString())
    }

    @Test
    fun whenTheTimeRunsOutTheAnswersGivenAreSubmittedAndTheResultShown() {
        val screen = open(started("""{"timeLimit":1,"isOptional":true}"""))

        // Real time runs past the one-second limit before the main looper is advanced by 250 ms to
        // run pending ticks; awaitMain then waits for the result text to appear.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        awaitMain { screen.text(R.id.text_result).visibility == View.VISIBLE }

        // One submit: calculateScore ran once, and the analytics update received the 50 it
        // returned.
        assertEquals(listOf(50f), reported)
        assertEquals(1, scored.size)
        assertEquals("Your answers were submitted.", screen.text(R.id.text_result).text.toString())
        // After the submit, the pager adapter is in review mode.
        assertTrue(screen.pagerAdapter.reviewMode)
    }
}
