/*
 * Checks which main tabs a learner gets, the unread count and the first screen opened, by driving
 * MainTabsViewModel.transform with one start signal and an optional stream of tab clicks.
 * Navigation is caught by a java.lang.reflect.Proxy that records the FragmentEntry of every
 * "forward" call. The first test uses the real signed-in client against PlatformServer. The second
 * answers the profile call itself, with messages and discussions both denied, and checks that a
 * click index counts within the visible tabs rather than all tabs.
 */
package app.course.permissions

import app.courselist.awaitValues
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.factory.Screen
import app.navigation2.FragmentEntry
import app.navigation2.Navigator
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfilePermissionsJson
import content.IxnoLorApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import concurrent.schedulers.SchedulersImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.PlatformServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainTabsViewModelTest {

    /**
     * One server and one Koin context per test instance, both ended in `stop`.
     */
    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aLearnerGetsEveryTabTheUnreadBadgeAndTheCoursesFirst() {
        val opened = mutableListOf<FragmentEntry>()
        // The proxy answers every Navigator method with null and records the second argument of
        // each "forward" call.
        val router = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
            if (method.name == "forward") opened += args[1] as FragmentEntry
            null
        } as Navigator
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        // The signed-in client serves as the view model's API, so permissions and unread messages
        // come from the server's data.
        val viewModel = MainTabsViewModel(quiet(), client, SchedulersImpl(), router)

        // The single Unit starts the loading; no clicks are sent.
        val output = viewModel.transform(ObservableStream.just(Unit), ObservableStream.empty())
        val selected = output.selectedTab.asObservable().test().awaitValues(1)

        assertEquals(MainTabsViewModel.MainTabsPermissions(canUseMessages = true, canUseDiscussions = true), output.permissions.asObservable().test().awaitValues(1).single())
        assertEquals(1, output.unreadMessages.asObservable().test().awaitValues(1).single())
        // With both permissions granted, the visible tabs equal the full list.
        assertEquals(MainTabsViewModel.ALL_TABS, viewModel.visibleTabs)
        // The first tab, index 0, is selected without any click.
        assertEquals(listOf(0), selected)
        assertEquals(listOf(Screen.COURSE_LIST), opened.map { it.id })
    }

    @Test
    fun withoutMessagesAndDiscussionsTheirTabsAreLeftOut() {
        val opened = mutableListOf<FragmentEntry>()
        val router = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
            if (method.name == "forward") opened += args[1] as FragmentEntry
            null
        } as Navigator
        // Both permissions are denied, which removes the messages and discussions tabs.
        val profile = UserProfileJson().apply { _permissions = UserProfilePermissionsJson().apply { messageView = false; discussionView = false } }
        // Only the profile is asked for: no messages without the right to read them.
        val api = Proxy.newProxyInstance(IxnoLorApi::class.java.classLoader, arrayOf(IxnoLorApi::class.java)) { _, method, _ ->
            check(method.name == "fetchUserProfile") { method.name }
            Observable.just(profile)
        } as IxnoLorApi
        val viewModel = MainTabsViewModel(quiet(), api, SchedulersImpl(), router)
        val clicks = PublishSubject.create<Int>()

        // toSharedLazy turns the subject into the click stream the view model takes.
        val output = viewModel.transform(ObservableStream.just(Unit), clicks.toSharedLazy())
        // Subscribed before any click, so both the initial selection and the click's selection are
        // caught.
        val selected = output.selectedTab.asObservable().test().also { it.awaitValues(1) }
        // Waiting for permissions ensures the visible tabs are already reduced when the click
        // arrives.
        output.permissions.asObservable().test().awaitValues(1)
        // Index 2 of the reduced list [COURSE_LIST, UNIFIED_SEARCH, PROFILE] is PROFILE, which the
        // final assertion shows being forwarded.
        clicks.onNext(2)

        assertEquals(listOf(0, 2), selected.awaitValues(2))
        assertEquals(listOf(Screen.COURSE_LIST, Screen.UNIFIED_SEARCH, Screen.PROFILE), viewModel.visibleTabs)
        assertEquals(listOf(Screen.COURSE_LIST, Screen.PROFILE), opened.map { it.id })
    }
}
