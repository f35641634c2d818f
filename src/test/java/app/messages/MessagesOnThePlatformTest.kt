/*
 * Runs the messaging flow end to end under Robolectric against a local PlatformServer, with every
 * user working through their own signed-in service. Each user gets a token from the server's
 * store, and serviceFor wires a real ApiClient, IxnoLorApiClient and the repositories around that
 * token. The presenters and view models for recipient search, compose, send, inbox and reply are
 * then driven through that service. Reflection proxies fill the interfaces this path does not
 * touch, and any other method call on them throws. Streams are drained with last(), which keeps
 * running the main looper while it waits, so results posted to the main thread are delivered.
 */
package app.messages

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.DomainPreferences
import api.HeaderProvider
import api.IxnoLorApiClient
import api.ConnectivityMonitor
import app.audience.AudienceType
import app.course.FolderItemRepository
import app.course.ProfileRepository
import app.course.download.SignedClient
import app.courses.MessagesRepositoryImpl
import app.domain.message.MessageFolder
import app.message.send.MessageComposePresenter
import app.message.send.SendMessage
import app.navigation2.FragmentEntry
import app.navigation2.FragmentSpec
import app.navigation2.Navigator
import app.navigation2.ResultSubscription
import app.network2.ApiClient
import app.network2.NetworkResponse
import app.recipients.RecipientsViewModel
import app.recipients.SearchResultsLoader
import app.recipients.SelectionHandler
import app.repository.MessageRepository
import app.repository.UsersRepository
import app.rx.CounterState
import app.rx.ErrorObservable
import app.session2.TestService
import app.session3.EncryptedPreferenceStore
import app.util2.EventLogger
import com.ixnolor.android.core.platform.util.EventBus
import content.RemoteDataSource
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import download.DownloadItem
import drafts.MessageDraft
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.realm.Realm
import io.realm.RealmConfiguration
import json.JsonConverter
import message.MessageReplyViewModel
import message.MessageSentHandler
import message.ReplyResultMapper
import message.SendReplyMapper
import message.TextSource
import messages.MessageItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.TimberLogger
import stubs.server.PlatformServer
import unit.UnitView
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The messages' view models and steps on the platform's stand-in, each user with their own session.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesOnThePlatformTest {

    /**
     * JUnit builds a new instance for every test, so each test starts its own server here, and
     * stop() shuts it down.
     */
    private val server = PlatformServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    private val schedulers = SchedulersImpl()
    /**
     * Gets one entry per Navigator.pop call, so its size is the number of screens the steps
     * closed.
     */
    private val pops = mutableListOf<Unit>()

    /**
     * Runs on construction, before any test body, so the global Koin container exists before
     * serviceFor builds anything; it holds only an EventLogger and a DownloadItem.
     */
    init {
        startKoin {
            modules(module {
                single<EventLogger> { TimberLogger(false) }
                single<DownloadItem> { TalentConfig() }
            })
        }
        Realm.init(context)
        // This uses the builder's default configuration, and stop() deletes a realm built the same
        // way, so the next test starts with no stored data.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    @After
    fun stop() {
        server.stop()
        // Koin is stopped every test because init starts it again in the next instance; a second
        // startKoin would otherwise find one already running.
        stopKoin()
        Realm.deleteRealm(RealmConfiguration.Builder().build())
    }

    /** Records the screens left; the steps here only go back. */
    private val navigator = object : Navigator {
        // Never emits, so no fragment result ever reaches the code under test.
        override val results: Observable<WeakReference<Fragment>> = Observable.never()
        override fun attachTo(activity: FragmentActivity, containerId: Int) = Unit
        override fun replaceAll(vararg fragments: FragmentEntry, navOptions: Navigator.NavOptions) = Unit
        override fun push(fragment: FragmentEntry, options: Navigator.NavOptions) = Unit
        // Only pop leaves a trace; every other navigation call returns without effect.
        override fun pop(options: Navigator.NavOptions) { pops += Unit }
        override fun replace(fragment: FragmentEntry, options: Navigator.NavOptions) = Unit
        override fun clearStack() = Unit
        override fun setResult(key: String, value: Any) = Unit
        override fun listenForResult(key: String, listener: (Any) -> Unit): ResultSubscription = object : ResultSubscription {}
        override fun forward(spec: FragmentSpec, entry: FragmentEntry) = Unit
    }

    /**
     * Builds a dynamic proxy for the interface T in which every method throws
     * IllegalStateException, so an unexpected call fails the test loudly instead of returning
     * null. Proxy only accepts interfaces, so T must be one.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used by messages") } as T

    /**
     * Signs in directly on the server's store, not over HTTP. If the result has no "token" entry,
     * the cast throws and the test fails at once.
     */
    private fun tokenOf(login: String, password: String) = server.store.signIn(login, password)["token"] as String

    /** Runs the client's requests as the domain manager does (not in the build yet): on the request executor, its response. */
    private fun domainOf(requests: ApiClient) =
        Proxy.newProxyInstance(RemoteDataSource::class.java.classLoader, arrayOf(RemoteDataSource::class.java)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method.name == "executeRequest") requests.executeRequest(args[0] as NetworkResponse.() -> Observable<Any>, args[1] as Boolean).map { it.second }
            else error("not used by messages")
        } as RemoteDataSource

    /** The message service of a signed-in user, as the platform container builds it. */
    private fun serviceFor(token: String): TestService {
        // The plain http scheme, together with the loopback domain set two lines below, sends
        // every request to this test's server port.
        val config = TalentConfig(scheme = "http://")
        val domain = DomainPreferences(config, EncryptedPreferenceStore(context))
        domain.setDomain("127.0.0.1:${server.port}")
        // Created with no initial value; the UnitView proxy hands it out from observeItems, so
        // observers of the user session see nothing unless a value is pushed.
        val session = BehaviorSubject.create<Any>()
        val userSession = Proxy.newProxyInstance(UnitView::class.java.classLoader, arrayOf(UnitView::class.java)) { _, method, _ ->
            if (method.name == "observeItems") session else error("not used by messages")
        } as UnitView
        // ApiClient and IxnoLorApiClient each get their own SignedClient for the same token, so
        // every request from this service is signed as one user.
        val requests = ApiClient(TimberLogger(false), config, domain, SignedClient(token), schedulers, EventBus())
        val client = IxnoLorApiClient(
            TimberLogger(false), schedulers, SignedClient(token), domain, context,
            domainOf(requests), unused<HeaderProvider>(), JsonConverter()
        )
        // UsersRepository reads the session through the UnitView proxy, and any call other than
        // observeItems throws.
        val users = UsersRepository(ProfileRepository(), schedulers, userSession, client)
        // The message repository and the users repository share the same IxnoLorApiClient, so both
        // speak to the server as the same signed-in user.
        return MessagesRepositoryImpl(ConnectivityMonitor(context), users, MessageRepository(client, FolderItemRepository(schedulers)))
    }

    /** The last value of the stream once it ends, the main thread running meanwhile. */
    private fun <T : Any> Observable<T>.last(): T {
        // test() subscribes immediately, so the stream starts before the loop below begins running
        // the looper.
        val observer = test()
        var waited = 0
        // Each round waits up to 10 ms for the stream to end, then runs the pending main-looper
        // tasks. The loop is capped at about 1000 rounds, then falls through to the assertions.
        // values().last() throws NoSuchElementException if nothing was emitted.
        while (!observer.await(10, TimeUnit.MILLISECONDS) && waited++ < 1000) shadowOf(Looper.getMainLooper()).idle()
        observer.assertNoErrors()
        return observer.values().last()
    }

    private fun waitUntil(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited++ < 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun inboxOf(service: TestService): List<MessageItem> {
        // A fresh presenter per call, so no cached folder state carries over between users.
        val inbox = InboxPresenter(navigator, schedulers, service)
        // Sets reload on the presenter's own refreshParams object before passing it, then takes
        // the last list the load emits.
        return inbox.loadMessages(MessageFolder.inbox, inbox.refreshParams.apply { reload = true }, ErrorObservable(), CounterState())
            .asObservable().last()
    }

    /**
     * Reads the server's stored folder for the token's user, bypassing the app: sent = true gives
     * the sent folder, false the inbox. The !! fails if the token is unknown to the store.
     */
    @Suppress("UNCHECKED_CAST")
    private fun folderOnServer(token: String, sent: Boolean) =
        server.store.folder(server.store.userForToken(token)!!, sent)["messages"] as List<Map<String, Any?>>

    @Test
    fun aMessageReachesARecipientFoundBySearchAndTheReplyComesBack() {
        val omar = tokenOf("omar", "omar-learns-3")
        val lina = tokenOf("lina", "lina-learns-2")
        val omarService = serviceFor(omar)
        val search = RecipientsViewModel(navigator, schedulers, omarService)

        // Searches by name; the loader may emit several lists, and only the final one is used.
        val found = SearchResultsLoader(search)("Lina").asObservable().last()
        // single() demands exactly one user-type result and throws on zero or several matches.
        val recipient = found.single { it.type == AudienceType.user }
        SelectionHandler(search)(recipient)
        val compose = MessageComposePresenter(navigator, omarService)
        // The search state, which now holds the selected recipient, becomes the draft, so the
        // recipient travels with the subject and text set here.
        compose.state.messageDraft = search.state.apply {
            subject = "Lunch"
            text = "Shall we meet at noon?"
        }
        // SendMessage is invoked with Unit. first of the pair it yields is the success flag.
        val sent = SendMessage(compose, ErrorObservable(), CounterState())(Unit).asObservable().last()

        assertEquals(2, recipient.id)
        // Exactly one pop: sending closes the compose screen once.
        assertEquals(1, pops.size)
        assertTrue(sent.first)
        // The inbox is read through a new service signed with the recipient's token, so the
        // message must have come back from the server.
        val received = inboxOf(serviceFor(lina)).single { it.title == "Lunch" }
        assertEquals("Omar Okafor", received.senderName)

        // The reply goes through the recipient's own service, built anew, and answers the received
        // message item.
        val reply = SendReplyMapper(MessageReplyViewModel(router = navigator, useCase = serviceFor(lina)), ErrorObservable(), CounterState())(
            MessageReplyViewModel.MessageAndReplyBody(received, TextSource("Yes, at noon.", emptyList()))
        ).asObservable().last()

        assertTrue(reply.first)
        // The sender's inbox (sent = false) must hold exactly one message, so single() also fails
        // if anything else landed there.
        val answer = folderOnServer(omar, false).single()
        assertEquals("Lunch" to "Yes, at noon.", answer["title"] to answer["body"])
    }

    @Test
    fun aMessageWithoutRecipientsIsRefusedByThePlatform() {
        // The draft is set straight from MessageDraft with no search and no selection, so it
        // carries no recipients.
        val compose = MessageComposePresenter(navigator, serviceFor(tokenOf("omar", "omar-learns-3")))
        compose.state.messageDraft = MessageDraft("Lunch", "Shall we meet at noon?")
        val errors = ErrorObservable()
        // Subscribing before the send captures the error that is reported while sending.
        val reported = errors.subject.test()

        val sent = SendMessage(compose, errors, CounterState())(Unit).asObservable().last()

        // A refused send yields false with no second value, and exactly one error with a non-null
        // value is reported.
        assertEquals(false to null, sent)
        assertNotNull(reported.values().single().value)
    }
}
