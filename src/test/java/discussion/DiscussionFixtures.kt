/*
 * Shared setup for discussion tests: a local PlatformServer, the app's API client signed in to it,
 * device storage in Realm, and the discussion repositories assembled on top. Two containers are
 * filled: the global Koin, which the streams read for logging and configuration, and
 * Platform.koinInstance, which the repositories read for schedulers, the client and the discussion
 * use cases. awaitMain and lastValue let a test wait on answers from other threads while the main
 * looper is pumped by hand. Callers call stop and stopKoin when done.
 */
package discussion

import android.os.Looper
import api.DomainPreferences
import api.HeaderProvider
import api.IxnoLorApiClient
import app.network2.ApiClient
import app.network2.NetworkResponse
import com.ixnolor.android.core.platform.util.EventBus
import app.course.download.SignedClient
import app.login.double
import app.session2.SessionRepository
import app.session3.EncryptedPreferenceStore
import app.util2.EventLogger
import app.util2.Logger
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import content.IxnoLorApi
import content.RemoteDataSource
import content2.Item
import app.platform.Platform
import concurrent.schedulers.AuthRepository
import org.koin.dsl.koinApplication
import content.SessionState2
import app.courses.DiscussionsRepositoryImpl
import app.repository.DiscussionRepository
import io.realm.Realm
import io.realm.RealmConfiguration
import remote.ReportApi
import source.DiscussionSource
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import json.JsonConverter
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import stubs.server.PlatformServer
import java.io.IOException

/**
 * The platform's discussion use cases (its repositories over the app's client and the stored
 * discussions), whose likes can be made to fail, as when the reply cannot be stored.
 */
class PlatformDiscussions(private val platform: SessionRepository) : SessionRepository by platform {
    /**
     * When set, every like or unlike fails with an IOException; every other use case goes straight
     * to the wrapped repository.
     */
    var likeFails = false

    override fun updateStatus(p1: Int, p2: Boolean): Observable<Boolean> =
        if (likeFails) Observable.error(IOException("not stored")) else platform.updateStatus(p1, p2)
}

/**
 * The stand-in of the platform, the app's client signed in as [login], and the Koin the streams
 * read (configuration) and the platform container the repositories read (schedulers, client, use
 * cases).
 */
class PlatformFixture(login: String = "ada", password: String = "ada-admin-1") {
    val server = PlatformServer().also { it.start() }
    /**
     * Signing in yields the token every request carries; user is that account in the store, for
     * tests that post as it.
     */
    val token = server.store.signIn(login, password)["token"] as String
    val user = server.store.userForToken(token)!!
    lateinit var client: IxnoLorApi
    lateinit var discussions: PlatformDiscussions
    /** The discussions stored on the device. */
    lateinit var stored: DiscussionSource
    /**
     * Declared before init, so it is already set when the Koin Logger definition reads it.
     */
    val logger: Logger = QuietLogger

    init {
        startKoin {
            modules(module {
                single<EventLogger> { TimberLogger(false) }
                single<DownloadItem> { TalentConfig() }
                single<Logger> { this@PlatformFixture.logger }
            })
        }
        val context = RuntimeEnvironment.getApplication()
        val domain = DomainPreferences(TalentConfig(scheme = "http://"), EncryptedPreferenceStore(context))
        domain.setDomain("127.0.0.1:${server.port}")
        // ApiClient performs the real requests against the server with the signed client.
        val requests = ApiClient(TimberLogger(false), TalentConfig(), domain, SignedClient(token), SchedulersImpl(), EventBus())
        // This RemoteDataSource answers only executeRequest, passing the request builder to
        // ApiClient with false and keeping the second element of each result pair; any other call
        // fails the check.
        val session = double<RemoteDataSource> { name, args ->
            check(name == "executeRequest") { "not used: $name" }
            @Suppress("UNCHECKED_CAST")
            requests.executeRequest(args[0] as (NetworkResponse) -> Observable<Any>, false).map { it.second }
        }
        client = IxnoLorApiClient(
            TimberLogger(false), SchedulersImpl(), SignedClient(token), domain, context,
            session, double<HeaderProvider> { _, _ -> error("not used") }, JsonConverter()
        )
        // SessionRepository resolves to discussions, which is assigned below; this works because
        // Koin builds a single only when it is first requested, after init has finished.
        Platform.koinInstance = koinApplication { modules(module { single<AuthRepository> { SchedulersImpl() }; single<SessionRepository> { discussions }; single { client } }) }
        Realm.init(context)
        // Uses Realm's default configuration, which stop deletes again so no stored discussions
        // carry over between tests.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        stored = app.course.DiscussionRepository(TimberLogger(false), SchedulersImpl())
        // The use cases read the platform through the client and the stored discussions; the
        // session double fails if used, and the report double answers an empty stream.
        discussions = PlatformDiscussions(DiscussionsRepositoryImpl(
            double<SessionState2> { _, _ -> error("not used") }, double<ReportApi> { _, _ -> Observable.empty<Item>() },
            DiscussionRepository(SchedulersImpl(), client, stored)
        ))
    }

    fun stop() {
        server.stop()
        // The global Koin is left running; callers stop it themselves.
        Realm.deleteRealm(RealmConfiguration.Builder().build())
    }
}

/** A logger that writes nothing. */
object QuietLogger : Logger {
    override fun logException(ex: Throwable) = Unit
    override fun flush() = Unit
    override fun logInfo(title: String) = Unit
    override fun logEvent(id: String, field: Int, value: String?, autoFlush: Boolean) = Unit
    override fun logCourseEvent(item: app.model3.Course, operation: String) = Unit
    override fun logCourse(item: app.progress.Course) = Unit
    override fun logValue(name: String, value: Any?) = Unit
    override fun reset() = Unit
}

/** Runs the main looper until [done] holds (network calls answer on other threads). */
fun awaitMain(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 30_000
    while (!done()) {
        // Gives up after 30 seconds by throwing an IllegalStateException saying timed out.
        check(System.currentTimeMillis() < until) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The last value of this stream once it ends, the main looper running meanwhile. */
fun <T : Any> Observable<T>.lastValue(): T {
    val values = test()
    // Stops waiting once the stream completes or fails: assertNoErrors failing means an error has
    // arrived.
    awaitMain { runCatching { values.assertComplete() }.isSuccess || runCatching { values.assertNoErrors() }.isFailure }
    // Turns an error into an assertion failure; values().last() then throws if the stream
    // completed without any value.
    values.assertNoErrors()
    return values.values().last()
}
