/*
 * Builds the platform Koin container from AppModules.appModule as the app does, against the local
 * PlatformServer. It checks that every bound type resolves to an instance of that type and that a
 * sign-in completes. Setup stores the container in Platform.koinInstance and registers it
 * globally, and only then sets the CredentialStore domain to the server's port. Teardown stops
 * Koin, retries deleting the default Realm until it is released, and then stops the server.
 */
package app.di

import android.content.Context
import android.os.Looper
import app.platform.Platform
import app.session2.AccountService
import app.session2.DomainResult
import config.TalentConfig
import content.CredentialStore
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.PlatformServer

/**
 * The platform container as the app loads it (AppModules.appModule), against the platform's
 * stand-in server: every service it binds resolves.
 */
@RunWith(RobolectricTestRunner::class)
class PlatformModulesTest {

    private val server = PlatformServer()

    /**
     * A getter, so it reads whichever container start() stored in Platform.koinInstance.
     */
    private val koin get() = Platform.koinInstance.koin

    @Before
    fun start() {
        server.start()
        // Only the scheme is set here; the domain is given later through the CredentialStore, once
        // the container exists.
        Platform.instance.config = TalentConfig(scheme = "http://")
        Platform.koinInstance = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(AppModules.appModule)
        }
        // The JSON converter reads its logger from the global container, the app's one in the app.
        startKoin(Platform.koinInstance)
        koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
    }

    @After
    fun stop() {
        stopKoin()
        // Once the container's background work lets go of the stored data.
        Realm.getDefaultConfiguration()?.let { config ->
            val deadline = System.currentTimeMillis() + 10_000
            // deleteRealm fails while the data is still open, so it is retried every 20 ms for up
            // to 10 s.
            while (runCatching { Realm.deleteRealm(config) }.isFailure && System.currentTimeMillis() < deadline) Thread.sleep(20)
        }
        server.stop()
    }

    /** Every value up to completion; results are delivered on the main thread, which is run meanwhile. */
    private fun <T : Any> Observable<T>.values(): List<T> {
        val observer = test()
        val deadline = System.currentTimeMillis() + 15_000
        // Each 20 ms wait for completion is followed by draining the main looper, for at most 15 s
        // before completion and the absence of errors are asserted.
        while (!observer.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        observer.assertNoErrors().assertComplete()
        return observer.values()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyServiceOfTheContainerResolvesAndSignsIn() {
        // Besides the module's, the container holds the Context that androidContext declares.
        val types = koin.instanceRegistry.instances.values.map { it.beanDefinition.primaryType }.distinct() - Context::class

        // distinct() keeps each primary type once; 57 is the count asserted for the module, so
        // adding or removing a binding changes it.
        assertEquals(57, types.size)
        types.forEach { assertTrue("$it", it.isInstance(koin.get<Any>(it, null, null))) }
        // Signing in must complete with a single Pending result.
        assertEquals(DomainResult.Pending, koin.get<AccountService>().login("lina", "lina-learns-2").values().single())
    }

}
