/*
 * Drives the fragment SheetFactory builds inside a bare FragmentActivity under Robolectric. Typing
 * a search term fills its results list, and a click on one row's name hands that recipient to the
 * navigator as a result and pops the screen. Koin supplies the recording navigator, a
 * SchedulersImpl as AuthRepository and a RecipientsViewModel, and the teardown stops both the
 * PlatformFixture and Koin.
 */
package recipients

import adapter.click.RecipientAdapter
import adapter.click.RecipientItemViewModel
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import app.audience.AudienceType
import app.discussion.edit.DiscussionPostViewModel
import app.factory.SheetFactory
import app.login.RecordingNavigator
import app.navigation2.Navigator
import com.ixnolor.android.application.R
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import di.CourseViewModelDef
import di.def
import discussion.PlatformFixture
import discussion.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectRecipientsFragmentTest {

    private val platform = PlatformFixture()
    private val router = RecordingNavigator()

    init {
        // JUnit creates a new instance for every test method, so these bindings are loaded again
        // for each test, and stopKoin in stop drops them afterwards.
        loadKoinModules(module {
            single<Navigator> { router }
            single<AuthRepository> { SchedulersImpl() }
            viewModel<RecipientsViewModel>(definition = def(CourseViewModelDef))
        })
    }

    @After
    fun stop() {
        platform.stop()
        stopKoin()
    }

    @Test
    fun anAudienceIsFoundBySearchAndChosen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SheetFactory()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        val results = screen.requireView().findViewById<RecyclerView>(R.id.results_recycler_view)

        screen.requireView().findViewById<EditText>(R.id.edit_search).setText("sal")
        // The list fills asynchronously after the text change, so the test waits on the main
        // thread until the adapter holds items before it lays the list out.
        awaitMain { (results.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying the list out by hand, then running the pending main-looper work,
        // makes it bind view holders for its rows, so findViewHolderForAdapterPosition below can
        // find the Sales row.
        results.measure(0, 0)
        results.layout(0, 0, 1000, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        // The row is found by its name rather than a fixed position, so the order the search
        // returns does not matter.
        val sales = (results.adapter as RecipientAdapter).items.indexOfFirst { it.name == "Sales" }
        results.findViewHolderForAdapterPosition(sales)!!.itemView.findViewById<android.view.View>(R.id.text_name).performClick()
        awaitMain { router.pops > 0 }

        // single() fails unless exactly one result was set, so a second setResult call would break
        // the test.
        val (key, chosen) = router.setResults.single()
        assertEquals(DiscussionPostViewModel.TAG, key)
        assertEquals(RecipientItemViewModel(1, AudienceType.group, "Sales"), chosen)
        assertEquals(1, router.pops)
    }
}
