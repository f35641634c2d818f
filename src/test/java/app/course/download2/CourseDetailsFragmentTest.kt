package app.course.download2

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.contract.UnitAccessStatusHelper
import app.course.screen.CourseUnitListFragment
import app.course.screen.CourseViewModel
import app.courselist.clientCourses
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.factory.CourseDetailsProvider
import app.factory.Screen
import app.factory.UnitProvider
import app.login.double
import app.navigation.UnitErrorMessages
import app.navigation2.FragmentEntry
import app.navigation2.Navigator
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ProgressIndicator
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class CourseDetailsFragmentTest {

    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aCourseShowsItsTabsAndUnitsAndATappedUnitOpens() {
        val pushed = mutableListOf<FragmentEntry>()
        val router = double<Navigator> { name, args -> if (name == "push") pushed += args[0] as FragmentEntry }
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        loadKoinModules(module {
            viewModel { DownloadViewModel() }
            viewModel { CourseViewModel(quiet(), router, SchedulersImpl(), clientCourses(client), quiet()) }
            single { router }
            single<AuthRepository> { SchedulersImpl() }
            // A phone: the completion rules and files tabs show beside the content.
            single<ProgressIndicator> { double { _, _ -> false } }
            single<mediaui.SheetController> { quiet() }
            single<DialogPresenter> { quiet() }
            single<BottomSheet.BottomSheetFactory> { quiet() }
            single<mediaui.ImageLoader> { quiet() }
            single<mediaui.TextBinder> { quiet() }
            single<UnitAccessStatusHelper> { UnitErrorMessages(RuntimeEnvironment.getApplication()) }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // Opened through the app's screen factory, by id alone: the course comes from the platform.
        val fragment = CourseDetailsProvider(102, null)() as CourseDetailsFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val tabs = fragment.binding.tabLayout
        assertEquals(listOf("Content", "Completion rules", "Files"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() })
        lateinit var units: CourseUnitListFragment
        await { (fragment.childFragmentManager.fragments.firstOrNull() as? CourseUnitListFragment)?.also { units = it }?.binding?.recyclerViewUnits?.adapter?.itemCount == 5 }
        assertEquals(5, units.binding.recyclerViewUnits.adapter!!.itemCount)
        assertEquals("Compliance", fragment.binding.courseOverview.textName.text.toString())

        units.binding.recyclerViewUnits.getChildAt(1).performClick()
        await { pushed.isNotEmpty() }

        assertEquals(listOf(Screen.COURSE_UNIT), pushed.map { it.id })
        assertEquals(listOf(102 to 1102), pushed.map { (it.fragmentFactory as UnitProvider).let { p -> p.courseId to p.unitId } })
    }
}
