/*
 * Tests the profile shown for another user, both on the view model and through the app's screens.
 * platformUsers signs in to the platform server with the given login and sets
 * Platform.koinInstance to a container whose UserService reads users through that signed-in
 * client. Every test calls it first, so the profile is fetched with that login's rights. The view
 * model tests compare an administrator, who gets the profile and its events, with a learner, whose
 * events request errors while the profile still loads. The activity tests open a profile from the
 * domain users list and by an unknown id, recording navigator pushes in opened through a proxy.
 */
package profile

import alvonix.AlvoNixFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.audio.recorder.EmptyOrErrorView
import app.course.ProfileRepository
import app.courselist.awaitValues
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.courses.SessionFacade
import app.factory.AlvoNixProvider
import app.factory.DomainUserProvider
import app.factory.Screen
import app.login.double
import app.navigation2.FragmentEntry
import app.navigation2.Navigator
import app.platform.Platform
import app.repository.UsersRepository
import app.rx.ObservableStream
import app.session2.UserService
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainUserJson
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import di.PickerViewModelDef
import di.SearchViewModelDef
import di.def
import discussion.awaitMain
import domain.DomainUser
import infinite.ViewType
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.realm.Realm
import io.realm.RealmConfiguration
import mediaui.ImageLoader
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import stubs.server.PlatformServer
import unit.UnitView

/** The platform container's user service for [login], on the stand-in. */
fun platformUsers(server: PlatformServer, config: TalentConfig, login: String, password: String): UserService {
    // Every call on this session returns a new BehaviorSubject with no initial value, which emits
    // nothing unless something pushes to it.
    val session = double<UnitView> { _, _ -> BehaviorSubject.create<Any>() }
    val users = UsersRepository(ProfileRepository(), SchedulersImpl(), session, signedInClient(server, config, login, password))
    // Replaces the global platform container, so anything that later resolves UserService from
    // Platform.koinInstance gets this SessionFacade.
    Platform.koinInstance = koinApplication { modules(module { single<UserService> { SessionFacade(quiet(), quiet(), users, quiet(), quiet()) } }) }
    return Platform.koinInstance.koin.get()
}

/** Another user's profile, opened from the domain users list, through the app's DI definition. */
@RunWith(RobolectricTestRunner::class)
class OtherUserProfileTest {

    /**
     * Started as the instance is built, and JUnit builds one instance per test, so each test gets
     * its own running server, stopped in stop.
     */
    private val server = PlatformServer().also { it.start() }
    /**
     * Declared after server, since Kotlin initialises properties in order and this call needs the
     * running server.
     */
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** The view model as the app's container makes it, showing the user Lina (id 2). */
    private fun viewModelFor(login: String, password: String): ProfileViewModel {
        platformUsers(server, config, login, password)
        // A separate Koin application rather than the global one, so only these two definitions
        // take part in building the view model.
        val app = koinApplication {
            modules(module {
                single<Navigator> { quiet() }
                factory<ProfileViewModel>(definition = def(SearchViewModelDef))
            })
        }
        // Setting the profile's user id to 2 picks the user whose profile and events are loaded
        // once open runs.
        return app.koin.get<ProfileViewModel>().apply { profile = DomainUserJson().apply { userId = 2 } }
    }

    /**
     * Input gets one stream that emits a single Unit and one that emits nothing.
     */
    private fun ProfileViewModel.open() = prepare(ProfileViewModel.Input(ObservableStream.just(Unit), ObservableStream.empty()))

    @Test
    fun anAdministratorSeesTheUsersProfileAndEvents() {
        val output = viewModelFor("ada", "ada-admin-1").open()

        val profile = output.userProfile.asObservable().test().awaitValues(1).single()
        // Each output is subscribed separately and waits for its own first value.
        val events = output.events.asObservable().test().awaitValues(1).single()

        assertEquals("Lina", profile.name)
        assertEquals("lina@acme.example", profile.slug)
        assertEquals(listOf(2, 2), events.map { it.user_id })
    }

    @Test
    fun aLearnerSeesTheProfileWhileTheEventsAreRefused() {
        val output = viewModelFor("omar", "omar-learns-3").open()
        // Errors and events are subscribed before the profile is awaited, so nothing they emit
        // during the load is missed.
        val errors = output.error.asObservable().test()
        val events = output.events.asObservable().test()

        val profile = output.userProfile.asObservable().test().awaitValues(1).single()

        assertEquals("Lina", profile.name)
        // For the learner the events request ends in a non-null error value, and the events stream
        // never emits.
        assertTrue(errors.awaitValues(1).single().value != null)
        assertEquals(0, events.values().size)
    }

    /** The screens the app's navigator was asked to open. */
    private val opened = mutableListOf<FragmentEntry>()

    /** An activity of the app's screens, signed in as [login], with the app's view model definitions. */
    private fun activityAs(login: String, password: String): FragmentActivity {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        platformUsers(server, config, login, password)
        // Built as a java.lang.reflect.Proxy: push records its entry in opened, and every method
        // call returns null.
        val navigator = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
            if (method.name == "push") opened += args[0] as FragmentEntry
            null
        } as Navigator
        // Loaded into the global Koin context with the app's own view model definitions, next to
        // the bindings the screens resolve.
        loadKoinModules(module {
            single { navigator }
            single<SheetController> { quiet() }
            single<ImageLoader> { quiet() }
            single<AuthRepository> { SchedulersImpl() }
            viewModel<alvonix.AlvoNixViewModel>(definition = def(PickerViewModelDef))
            viewModel<ProfileViewModel>(definition = def(SearchViewModelDef))
        })
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }
    }

    private fun FragmentActivity.show(fragment: Fragment) =
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

    @Test
    fun aUserTappedInTheDomainUsersListOpensWithTheirProfileAndEvents() {
        val activity = activityAs("ada", "ada-admin-1")
        val users = AlvoNixProvider() as AlvoNixFragment
        activity.show(users)
        val adapter = users.infiniteScroller.adapter
        // Lina is on the list's second page: a search finds her.
        users.requireView().findViewById<TextView>(R.id.edit_search).text = "lina"
        // Adapter position of the wanted user's content row, or -1 while that row is not yet
        // loaded.
        fun lina() = adapter.items.indexOfFirst { it.type == ViewType.ITEM_CONTENT && (it.model as DomainUser).nameFormatted == "Lina Learner" }
        awaitMain { users.selectionEnabled && lina() >= 0 }
        // The row is created and bound by hand, as a RecyclerView would do it, so the test holds
        // the exact view whose click it performs.
        val row = adapter.onCreateViewHolder(users.requireView() as ViewGroup, adapter.getItemViewType(lina()))
        adapter.onBindViewHolder(row, lina())

        row.itemView.performClick()
        // The click pushes the profile entry through the navigator proxy, which adds it to opened.
        awaitMain { opened.isNotEmpty() }
        // The entry's factory builds the fragment, which the test then shows itself, since the
        // proxy only records the push.
        val profile = opened.single().fragmentFactory() as ProfileFragment
        activity.show(profile)
        val view = profile.requireView()
        val events = view.findViewById<RecyclerView>(R.id.recycler_view_events)
        // Waits until the name is filled and both events are listed, so the assertions below see
        // the loaded screen.
        awaitMain { view.findViewById<TextView>(R.id.profile_name).text.isNotEmpty() && events.adapter!!.itemCount == 2 }

        assertEquals(Screen.DOMAIN_USER, opened.single().id)
        assertEquals("Lina Learner", view.findViewById<ToolbarTop>(R.id.toolbar).title)
        assertEquals("Lina Learner", view.findViewById<TextView>(R.id.profile_name).text.toString())
        assertEquals("lina@acme.example", view.findViewById<TextView>(R.id.profile_email).text.toString())
        assertTrue(view.findViewById<View>(R.id.container_events).isShown)
        // The sign-out button is not shown on another user's profile.
        assertFalse(view.findViewById<View>(R.id.profile_settings_sign_out_button).isShown)
    }

    @Test
    fun aUserWhoIsNotThereShowsTheErrorInsteadOfAProfile() {
        val activity = activityAs("ada", "ada-admin-1")
        // No user with id 999 exists on the server, so loading this profile fails.
        val profile = DomainUserProvider(DomainUserJson().apply { userId = 999 })() as ProfileFragment
        activity.show(profile)
        val view = profile.requireView()
        // The error view is found by type: it is the single EmptyOrErrorView among the root's
        // direct children.
        val error = (view as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt).filterIsInstance<EmptyOrErrorView>().single() }

        // An alpha of 1 is taken as the error view being fully shown.
        awaitMain { error.alpha == 1f }

        assertEquals(activity.getString(R.string.domain_user_network_error), error.labelText)
        assertFalse(view.findViewById<View>(R.id.profile_container).isVisible)
    }
}
