/*
 * Opens the unit player on unit 1105 of course 102 with a signed-in client. It then hosts an ILT
 * page for a hand-built unit two fragment levels inside the player's alternative bottom toolbar
 * container and checks the Unregister button the page gives the player's bar. registered() builds
 * the unit from reflective doubles whose only varying value is how long ago the session began.
 * open() swaps in a unit repository, records every dialog message in asked, and waits first for
 * the player's current unit and then for the page's single row.
 */
package app.ilt

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.course.unit.SingleUnitViewModel
import app.course.unit.UnitContainerViewModel
import app.course.unit.UnitFragment
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.courselist.unused
import app.extensions.now
import app.factory.UnitProvider
import app.login.double
import app.model3.AccessState
import app.model3.CompletionState
import app.model3.Course
import app.model3.Detail
import app.model3.Lesson
import app.model3.Progress
import app.model3.Requirements
import app.navigation2.Navigator
import app.platform.Platform
import app.session2.UnitRepository
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import di.ProfileViewModelDef
import di.def
import discussion.awaitMain
import io.reactivex.rxjava3.core.Observable
import mediaui.DialogPresenter
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.WebServer
import stubs.server.PlatformServer

/**
 * The unregister button the ILT page puts on the unit player's bar for a learner registered in a
 * session that started [startedAgo] seconds ago (UnitIltFragment.refresh: up to 900 s after it).
 */
@RunWith(RobolectricTestRunner::class)
class UnitIltUnregisterTest {

    private val server = PlatformServer().also { it.start() }
    /**
     * The config returned here is reused for the signed-in client and for SingleUnitViewModel.
     */
    private val config = startCourseKoin(server)
    /**
     * Messages of the dialogs the page asked to create, in order.
     */
    private val asked = mutableListOf<CharSequence>()

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** A page of the player's course 102, hosted as the player hosts its pages (two levels down). */
    class PageHost : Fragment() {
        /**
         * The frame gets a generated id because the ILT page is added to this view by its id.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    /** The workshop unit with the learner registered in one session, begun [startedAgo] s ago. */
    private fun registered(startedAgo: Int): Course {
        // lateinit lets the double's equals compare against the session itself, which exists only
        // once double returns.
        lateinit var session: Detail
        // getOrder answers now minus startedAgo, so with startedAgo 1000 the session began 1000 s
        // before it is read. Duration is 60, the id is 504, and every other call answers null.
        session = double { name, args ->
            when (name) { "equals" -> args[0] === session; "getOrder" -> now() - startedAgo; "getDuration" -> 60; "getName" -> "Evening workshop"; "getId" -> 504; else -> null }
        }
        // The multisession shares id 504 with its one session, and its access double answers true
        // to every call.
        val multisession = double<Lesson> { name, _ ->
            when (name) { "getAccess" -> double<Progress> { _, _ -> true }; "getItems" -> listOf(session); "getId" -> 504; else -> null }
        }
        // Only getPrerequisites answers, with the single multisession. Every other call gives
        // null.
        val requirements = double<Requirements> { name, _ -> if (name == "getPrerequisites") listOf(multisession) else null }
        return double { name, _ ->
            when (name) { "getId" -> 1105; "getCompletion" -> CompletionState.incomplete; "getRequirements" -> requirements; else -> null }
        }
    }

    /** The player opened on the workshop unit, its ILT page showing [unit]; the player's bar. */
    private fun open(unit: Course): UnitFragment {
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        // Only the four named methods are expected, and any other call fails with its name and
        // argument count. loadUnits and loadAnswers never emit, so the player does not get past
        // them.
        val units = double<UnitRepository> { name, args ->
            when (name) {
                "getCourse" -> client.fetchCourse(102).map<app.progress.Course> { it }
                "loadQuestionSet" -> Observable.just<AccessState>(AccessState.Available)
                "loadUnits", "loadAnswers" -> Observable.never<Any>()
                else -> error("not used here: $name ${args.size}")
            }
        }
        // Also loaded into the platform container, so both containers hand out this same
        // repository.
        Platform.koinInstance.koin.loadModules(listOf(module { single { units } }))
        // Everything goes to quiet() except createDialog, which records the message and returns
        // null.
        val dialogs = object : DialogPresenter by quiet() {
            override fun createDialog(message: CharSequence, title: CharSequence?, loading: Boolean, id: String, iconResId: Int?, smallIconResId: Int?, options: List<DialogPresenter.SelectableDialog.DialogOption>): DialogPresenter.SelectableDialog? {
                asked += message
                return null
            }
            // With interface delegation, confirm would go to quiet()'s confirm. Calling the
            // interface default instead lets its createDialog call reach the recording override
            // above.
            override fun <T : Any> confirm(value: T?, message: CharSequence, confirmText: CharSequence) = super.confirm(value, message, confirmText)
        }
        loadKoinModules(module {
            single<Application> { RuntimeEnvironment.getApplication() }
            single<Navigator> { quiet() }
            single<SheetController> { quiet() }
            single<DialogPresenter> { dialogs }
            single<AuthRepository> { SchedulersImpl() }
            // The unit view model gets the test's config and the repository double passed
            // directly.
            viewModel { SingleUnitViewModel(get(), get(), config, SchedulersImpl() as AuthRepository, quiet<WebServer>(), unused(), get(), get(), units) }
            viewModel { UnitContainerViewModel(units) }
            factory<UnitPresenter>(definition = def(ProfileViewModelDef))
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Invoking the provider builds the player for course 102 and unit 1105.
        val player = UnitProvider(102, 1105)() as UnitFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, player) }
        // The player's page controller must report unit 1105 first, since the test later reads the
        // button on its bar.
        awaitMain { player.pageController?.currentUnit?.getId() == 1105 }

        val host = PageHost()
        // The host sits in the player's alternative bottom toolbar container, which puts the page
        // two levels below the player.
        player.childFragmentManager.commitNow { add(player.binding.containerAlternativeBottomToolbar.id, host) }
        val page = UnitIltFragment.newInstance(UnitPresenter.UnitInfo.from(unit.getRequirements(), 102, unit.getCompletion()))
        // When the page is ready, this sets the hand-built unit on what it passes.
        page.onReadyListener = { it.unit = unit }
        host.childFragmentManager.commitNow { add(host.requireView().id, page) }
        // One row: the one session the learner is registered in.
        awaitMain { page.adapter.itemCount == 1 }
        return player
    }

    @Test
    fun laterThan900SecondsAfterTheSessionBeganUnregisteringIsRefused() {
        // 1000 s is past the 900 s window, so the button is labelled Unregister but is disabled
        // and gone.
        val bar = open(registered(startedAgo = 1000)).pageController!!

        assertEquals("Unregister", bar.button.text.toString())
        assertFalse(bar.button.isEnabled)
        assertEquals(View.GONE, bar.button.visibility)
    }

    @Test
    fun earlierTheBarsUnregisterButtonAsksForConfirmation() {
        // 800 s is within 900 s, so the button stays usable and its click asks for confirmation
        // through createDialog.
        val bar = open(registered(startedAgo = 800)).pageController!!

        assertEquals("Unregister", bar.button.text.toString())
        bar.button.performClick()
        awaitMain { asked.isNotEmpty() }

        assertEquals(listOf("Unregister from this session?"), asked)
    }
}
