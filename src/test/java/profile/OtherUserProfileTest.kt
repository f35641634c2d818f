package profile

import app.course.ProfileRepository
import app.courselist.awaitValues
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.courses.SessionFacade
import app.navigation2.Navigator
import app.platform.Platform
import app.repository.UsersRepository
import app.rx.ObservableStream
import app.session2.UserService
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainUserJson
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import di.SearchViewModelDef
import di.def
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import stubs.server.PlatformServer

/** The platform container's user service for [login], on the stand-in. */
fun platformUsers(server: PlatformServer, config: TalentConfig, login: String, password: String): UserService {
    val users = UsersRepository(ProfileRepository(), SchedulersImpl(), quiet(), signedInClient(server, config, login, password))
    Platform.koinInstance = koinApplication { modules(module { single<UserService> { SessionFacade(quiet(), quiet(), users, quiet(), quiet()) } }) }
    return Platform.koinInstance.koin.get()
}

/** Another user's profile, opened from the domain users list, through the app's DI definition. */
@RunWith(RobolectricTestRunner::class)
class OtherUserProfileTest {

    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** The view model as the app's container makes it, showing the user Lina (id 2). */
    private fun viewModelFor(login: String, password: String): ProfileViewModel {
        platformUsers(server, config, login, password)
        val app = koinApplication {
            modules(module {
                single<Navigator> { quiet() }
                factory<ProfileViewModel>(definition = def(SearchViewModelDef))
            })
        }
        return app.koin.get<ProfileViewModel>().apply { profile = DomainUserJson().apply { userId = 2 } }
    }

    private fun ProfileViewModel.open() = prepare(ProfileViewModel.Input(ObservableStream.just(Unit), ObservableStream.empty()))

    @Test
    fun anAdministratorSeesTheUsersProfileAndEvents() {
        val output = viewModelFor("ada", "ada-admin-1").open()

        val profile = output.userProfile.asObservable().test().awaitValues(1).single()
        val events = output.events.asObservable().test().awaitValues(1).single()

        assertEquals("Lina", profile.name)
        assertEquals("lina@acme.example", profile.slug)
        assertEquals(listOf(2, 2), events.map { it.user_id })
    }

    @Test
    fun aLearnerSeesTheProfileWhileTheEventsAreRefused() {
        val output = viewModelFor("omar", "omar-learns-3").open()
        val errors = output.error.asObservable().test()
        val events = output.events.asObservable().test()

        val profile = output.userProfile.asObservable().test().awaitValues(1).single()

        assertEquals("Lina", profile.name)
        assertTrue(errors.awaitValues(1).single().value != null)
        assertEquals(0, events.values().size)
    }
}
