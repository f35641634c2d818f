/*
 * Opens the fragment UnitFactory builds for a Course. Koin gives it the Application, a recording
 * navigator, a WebViewController that only attaches views, and a SourceLoader whose answer each
 * test sets through report. A loaded report must reach the screen's WebView through
 * loadDataWithBaseURL, with the WebView placed in container_web_view, and a failed load must pop
 * the screen exactly once.
 */
package testreport

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.audio.recorder.SourceLoader
import app.factory.UnitFactory
import app.login.RecordingNavigator
import app.login.double
import app.model3.Course
import app.navigation2.Navigator
import com.ixnolor.android.application.R
import di.ProgressViewModelDef
import di.def
import discussion.awaitMain
import io.reactivex.rxjava3.core.Observable
import mediaui.AppFault
import mediaui.WebViewController
import mediaui.WebViewOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The report of a submitted test, built by the report loader and shown in the screen's WebView.
 */
@RunWith(RobolectricTestRunner::class)
class TestReportFragmentTest {

    private val router = RecordingNavigator()
    /**
     * Each test replaces this before open(), and the SourceLoader binding reads it at call time,
     * so the test's value is the one used; the default never emits.
     */
    private var report: (Course) -> Observable<String> = { Observable.never() }

    /** Puts the WebView into the container it is given, as the app's controller does. */
    private val webViews = object : WebViewController {
        // loadWithOptions ignores its callbacks, so no reload, fault or cancel path of the screen
        // runs here.
        override fun loadWithOptions(webView: WebView, options: WebViewOptions, onReload: (() -> Unit)?, callback: ((AppFault) -> Unit)?, onCancel: (() -> Unit)?) = Unit
        override fun loadUrl(view: WebView, url: String) = Unit
        override fun destroy(view: WebView) = Unit
        override fun attachContext(context: Context) = Unit
        // Only addToContainer acts: it adds the WebView to the container, which the first test
        // checks through webView.parent.
        override fun addToContainer(webView: WebView, container: ViewGroup, params: ViewGroup.LayoutParams?) = container.addView(webView)
    }

    init {
        // Starting Koin in the constructor and stopping it after each test gives every test a
        // fresh Koin; starting it twice without a stop would throw.
        startKoin {
            modules(module {
                single<Application> { RuntimeEnvironment.getApplication() }
                single<Navigator> { router }
                single<WebViewController> { webViews }
                single<SourceLoader> { object : SourceLoader { override fun load(course: Course) = report(course) } }
                // This is a factory, not a single, so each resolution creates a new
                // TestReportViewModel.
                factory<TestReportViewModel>(definition = def(ProgressViewModelDef))
            })
        }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Any method called on this Course throws and names the method, so the tests prove the screen
     * passes the course along without reading it.
     */
    private val unit = double<Course> { name, _ -> error("not read: $name") }

    private fun open(): TestReportFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // UnitFactory(unit) returns a builder, and invoking it creates the fragment.
        val screen = UnitFactory(unit)()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        return screen
    }

    @Test
    fun theReportOfTheSubmittedUnitIsShown() {
        var reported: Course? = null
        report = { reported = it; Observable.just("<p>Score: 50%</p>") }

        val screen = open()
        // The WebView is taken from the view model's state, so it already exists before the report
        // arrives.
        val webView = screen.viewModel.state.webView!!
        // The report is delivered asynchronously, so the test waits until the shadow has recorded
        // a loadDataWithBaseURL call.
        awaitMain { shadowOf(webView).lastLoadDataWithBaseURL != null }

        // assertSame checks that the loader received the very Course that was given to
        // UnitFactory.
        assertSame(unit, reported)
        assertEquals("<p>Score: 50%</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        assertSame(screen.requireView().findViewById<ViewGroup>(R.id.container_web_view), webView.parent)
        assertEquals(0, router.pops)
    }

    @Test
    fun aReportWithNoAnsweredQuestionLeavesTheScreen() {
        // A NetworkFailure from the loader is the case that makes the screen pop.
        report = { Observable.error(SourceLoader.LoadFailure.NetworkFailure) }

        open()
        awaitMain { router.pops > 0 }

        assertEquals(1, router.pops)
    }
}
