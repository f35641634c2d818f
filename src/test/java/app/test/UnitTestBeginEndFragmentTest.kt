/*
 * Runs UnitTestBeginEndFragment in a Robolectric activity with a TestStartViewModel whose
 * UnitRepository records each loadContent request and emits the current value of answer. Koin is
 * started in init, so each test instance gets its own container with the recording navigator and a
 * view model factory; stop shuts the container down. Every scheduler is a trampoline, so after a
 * click the request and its result are handled once the main looper is idled.
 */
package app.test

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import app.factory.Screen
import app.login.RecordingNavigator
import app.login.double
import app.model3.AuthError
import app.model3.Course
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator
import app.session2.InitiateTestResult
import app.session2.UnitRepository
import app.util2.EventLogger
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger

/**
 * The start page of a test unit: the test started on the server with the password typed, then its
 * questions opened; a rejected password marked.
 */
@RunWith(RobolectricTestRunner::class)
class UnitTestBeginEndFragmentTest {

    /**
     * Each entry pairs the InitiateTestJson that was sent with the course id passed beside it.
     */
    private val requests = mutableListOf<Pair<InitiateTestJson, Int>>()
    /**
     * Each test sets this before opening the page; the repository emits whatever it holds at call
     * time.
     */
    private var answer: InitiateTestResult = InitiateTestResult(null, null)
    private val navigator = RecordingNavigator()

    /**
     * Any method other than loadContent fails the check, so the page may start the test only
     * through loadContent.
     */
    private val units = double<UnitRepository> { name, args ->
        check(name == "loadContent") { "not expected: $name" }
        requests += args[0] as InitiateTestJson to args[1] as Int
        Observable.just(answer)
    }

    private val immediate = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = Schedulers.trampoline()
        override fun database() = Schedulers.trampoline()
    }

    init {
        startKoin {
            modules(module {
                single<EventLogger> { TimberLogger(false) }
                single<Navigator> { navigator }
                // factory builds a new view model per lookup, and get() fills in the logger and
                // navigator from this module.
                factory { TestStartViewModel(get(), get(), immediate, units) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Getters not listed return null, so only the id, the name and an empty item list are set.
     */
    private fun unit(id: Int): Course = double { name, _ ->
        when (name) {
            "getId" -> id
            "getName" -> "Safety quiz"
            "getItems" -> emptyList<Any>()
            else -> null
        }
    }

    private fun open(unit: Course): UnitTestBeginEndFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so that views inflate with it.
        controller.get().setTheme(R.style.IxnoLorTheme2)
        val activity = controller.setup().get()
        val page = UnitTestBeginEndFragment.newInstance(unit)
        // commitNow attaches the fragment synchronously, so its view model exists for the next
        // line.
        activity.supportFragmentManager.commitNow { add(android.R.id.content, page) }
        // The course id must reach the request as its second argument, 12 in the assertions below.
        page.viewModel.state.courseId = 12
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun theStartButtonStartsTheTestWithThePasswordAndOpensItsQuestions() {
        // A result with no error and a unit counts as a successful start.
        answer = InitiateTestResult(null, unit(77))
        val page = open(unit(77))

        page.requireView().findViewById<EditText>(R.id.edit_password).setText("secret")
        page.getBinding().buttonStart.performClick()
        // Idling runs the work the click posted, including the request and the navigation.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, requests.size)
        assertEquals(77, requests[0].first.id)
        assertEquals("secret", requests[0].first.getValue())
        assertEquals(12, requests[0].second)
        // On success, exactly one entry for Screen.TEST is pushed onto the navigator.
        assertEquals(Screen.TEST, (navigator.pushed.single() as BaseFragmentEntry).id)
    }

    @Test
    fun aRejectedPasswordIsMarkedAndNoTestOpens() {
        // An invalid_password_error with no unit is the rejected case.
        answer = InitiateTestResult(AuthError.invalid_password_error, null)
        val page = open(unit(78))

        page.getBinding().buttonStart.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The password status image is shown, and nothing is pushed onto the navigator.
        assertTrue(page.getBinding().imagePasswordStatus.isShown)
        assertTrue(navigator.pushed.isEmpty())
    }
}
