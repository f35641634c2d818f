/*
 * Logs in through the platform container, builds UnitPresenter from a separate Koin application
 * holding the app's definition, and runs register and unregister actions on the workshop's
 * sessions through the presenter's store. values() subscribes and idles the main looper until the
 * stream completes or 15 s pass, so every call here blocks. openWorkshop() must run before act(),
 * because it stores the UnitInfo in the presenter's state.
 */
package app.ilt

import android.os.Looper
import app.model3.Course
import app.platform.Platform
import app.session2.AccountService
import app.session2.UnitRepository
import concurrent.schedulers.AuthRepository
import di.ProfileViewModelDef
import di.def
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.PlatformServer
import app.platform.startPlatformContainer

/**
 * The ILT page's presenter as the app container builds it (di/ProfileViewModelDef), with the
 * platform container's unit repository, against the platform's stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class UnitPresenterTest {

    private val server = PlatformServer()

    private lateinit var presenter: UnitPresenter

    @Before
    fun start() {
        server.start()
        startPlatformContainer(server)
        Platform.koinInstance.koin.get<AccountService>().login("lina", "lina-learns-2").values()
        // A standalone koinApplication that is not started globally. The presenter is taken from
        // it directly.
        val app = koinApplication {
            modules(module {
                single<AuthRepository> { MainOnCaller }
                factory<UnitPresenter>(definition = def(ProfileViewModelDef))
            })
        }
        presenter = app.koin.get()
    }

    @After
    fun stop() {
        stopKoin()
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
        server.stop()
    }

    /** Every value up to completion; the main thread is run meanwhile. */
    private fun <T : Any> Observable<T>.values(): List<T> {
        val observer = test()
        val deadline = System.currentTimeMillis() + 15_000
        // await(20 ms) returns true once the stream terminates, and between waits the main looper
        // is idled so posted work runs. After the 15 s deadline, assertComplete fails any stream
        // still open.
        while (!observer.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        observer.assertNoErrors().assertComplete()
        return observer.values()
    }

    /** The workshop unit of course 102 as the unit page hands it to the ILT page. */
    private fun openWorkshop(): UnitPresenter.UnitInfo {
        // The last value holds the unit, and the cast throws if it is not a Course.
        val unit = Platform.koinInstance.koin.get<UnitRepository>().loadPage(1105, 102, true).values().last().value as Course
        return UnitPresenter.UnitInfo.from(unit.getRequirements(), 102, unit.getCompletion()).also { presenter.state.unitInfo = it }
    }

    private fun act(item: IltSessionItem, mapper: (IltSessionItem) -> UnitPresenter.ActionInfo) =
        presenter.store.process(Observable.just(mapper(item))).values().single()

    @Test
    fun theSessionsAreListedAndOneIsRegistered() {
        val listed = openWorkshop()
        assertEquals(UnitState.Empty, listed.status)
        // Compared as a set, so the order of the listed sessions does not matter here.
        assertEquals(setOf("Morning workshop", "Online workshop", "Last year's workshop"), listed.sessions.map { it.title }.toSet())
        val online = listed.sessions.single { it.id == 502 }
        assertEquals(1105, online.groupId)
        assertEquals(2100086400, online.startTimestamp)
        assertTrue(online.webinar)

        // The cast throws if the store answers with anything but Success.
        val result = act(online, RegisterActionMapper) as UnitPresenter.Result.Success

        // Once registered, the page lists the learner's session alone.
        assertEquals(UnitState.Registered, result.unitInfo.status)
        assertEquals(listOf(502), result.unitInfo.sessions.map { it.id })
        assertEquals(502, result.unitInfo.registeredSession?.id)
        assertEquals(1, result.unitInfo.registeredSession?.registered)
    }

    @Test
    fun aSessionThatHasStartedIsRefusedAsExpired() {
        // Session 503 is the one that has already started, so registering for it is refused.
        val past = openWorkshop().sessions.single { it.id == 503 }

        val result = act(past, RegisterActionMapper) as UnitPresenter.Result.Failure

        assertEquals(UnitPresenter.ErrorType.SESSION_EXPIRED, result.error)
    }

    @Test
    fun unregisteringFromASessionNotRegisteredIsRefused() {
        // Session 501 is one the learner is not registered in.
        val morning = openWorkshop().sessions.single { it.id == 501 }

        val result = act(morning, UnregisterActionMapper) as UnitPresenter.Result.Failure

        assertEquals(UnitPresenter.ErrorType.USER_NOT_IN_SESSION, result.error)
    }
}
