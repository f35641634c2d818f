/*
 * Helpers shared by the course list tests. They build a real IxnoLorApiClient signed in against
 * the local PlatformServer, dynamic-proxy doubles for collaborators, and a polling wait for RxJava
 * test observers. signedInClient signs in through the server's store for a token and points the
 * domain preferences at the server's port. It also routes RemoteDataSource.executeRequest straight
 * to ApiClient. awaitValues pumps the Robolectric main looper between checks because results are
 * delivered there.
 */
package app.courselist

import android.os.Looper
import api.DomainPreferences
import api.IxnoLorApiClient
import api.HeaderProvider
import app.course.download.SignedClient
import app.network2.ApiClient
import app.network2.NetworkResponse
import app.session3.EncryptedPreferenceStore
import com.ixnolor.android.core.platform.util.EventBus
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import content.RemoteDataSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.TestObserver
import json.JsonConverter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import stubs.server.PlatformServer
import java.lang.reflect.Proxy

/** The platform's client signed in as [login], through the app's Retrofit service. */
fun signedInClient(server: PlatformServer, config: TalentConfig, login: String, password: String): IxnoLorApiClient {
    val context = RuntimeEnvironment.getApplication()
    // The token returned by the store's sign-in is given to both clients through SignedClient.
    val token = server.store.signIn(login, password)["token"] as String
    val domain = DomainPreferences(config, EncryptedPreferenceStore(context)).apply { setDomain("127.0.0.1:${server.port}") }
    val schedulers = SchedulersImpl()
    val api = ApiClient(TimberLogger(false), config, domain, SignedClient(token), schedulers, EventBus())
    // The session layer is not in the build yet: requests go straight to the Retrofit client.
    val remote = Proxy.newProxyInstance(RemoteDataSource::class.java.classLoader, arrayOf(RemoteDataSource::class.java)) { _, method, args ->
        check(method.name == "executeRequest") { "not used by the course screens" }
        // The proxy's arguments are untyped, so they are cast back; only the second part of each
        // pair ApiClient emits is passed on.
        @Suppress("UNCHECKED_CAST")
        api.executeRequest(args[0] as (NetworkResponse) -> Observable<Any>, args[1] as Boolean).map { it.second }
    } as RemoteDataSource
    // HeaderProvider is an unused() double, so any call on it throws.
    return IxnoLorApiClient(TimberLogger(false), schedulers, SignedClient(token), domain, context, remote, unused<HeaderProvider>(), JsonConverter())
}

/** A collaborator whose calls the code under test makes but whose answers it ignores. */
inline fun <reified T> quiet(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

/**
 * Unlike quiet(), every call on this double throws, so a collaborator the code must not touch
 * fails the test at once.
 */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used here") } as T

/** Runs the main looper until the observer holds [count] values, or fails after 10 s. */
fun <T : Any> TestObserver<T>.awaitValues(count: Int): List<T> {
    val end = System.currentTimeMillis() + 10_000
    while (values().size < count && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping between idle passes gives background schedulers time to post to the main
        // looper; after 10 s whatever values arrived are returned to the caller's assertions.
        Thread.sleep(10)
    }
    return values()
}
