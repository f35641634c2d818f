/*
 * Runs the messages tab and the single-message screen against the server held by PlatformFixture.
 * It uses the app's message and user repositories over the fixture's client, with view models
 * built from the app's Koin definitions. messagesOf() signs a login in, wires Koin, shows the tab
 * and waits for its folder pages. folder() and titles() then wait until a page has a view and a
 * loaded list. Schedulers are real, so every check polls the main thread with awaitMain rather
 * than idling once. Results are read from the views and from the server's store, and UI side
 * effects are recorded in pages and snackbars.
 */
package app.messages

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import api.ConnectivityMonitor
import app.course.FolderItemRepository
import app.course.ProfileRepository
import app.courses.MessagesRepositoryImpl
import app.factory.MessageListProvider
import app.factory.Screen
import app.login.double
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator
import app.navigation2.Navigator.NavOptions
import app.platform.Platform
import app.repository.MessageRepository
import app.repository.UsersRepository
import app.session2.TestService
import com.ixnolor.android.application.R
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import attachment2.AttachmentViewModel
import attachments.FileUploader
import com.ixnolor.android.core.platform.util.EventBus
import di.EventBusNotificationViewModelDefinition
import di.ReminderViewModelDefinition
import di.ReportViewModelDefinition
import di.def
import di.enrollmentModule
import di.profileModule
import discussion.PlatformFixture
import discussion.awaitMain
import io.reactivex.rxjava3.subjects.BehaviorSubject
import mediaui.Dialog
import mediaui.DialogPresenter
import mediaui.DurationFormatter
import mediaui.ImageLoader
import mediaui.SheetController
import mediaui.WebViewController
import message.MessageSingleFragment
import navigation.fragments.ScreenNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unit.UnitView

/**
 * The messages tab and the single message screen, on the platform's stand-in, their view models
 * from the app's definitions.
 */
@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {

    private val containerId = 0x7f0b0003
    private val navigator = ScreenNavigator()
    /**
     * Second arguments of loadUrl calls, i.e. the text handed to the web view controller.
     */
    private val pages = mutableListOf<String>()
    /**
     * First arguments of the Dialog builder's create calls, i.e. the snackbar texts.
     */
    private val snackbars = mutableListOf<CharSequence>()
    private lateinit var platform: PlatformFixture
    private lateinit var activity: FragmentActivity

    @After
    fun stop() {
        // Stops the fixture before Koin; a test also calls this partway through to switch users,
        // since messagesOf replaces both.
        platform.stop()
        stopKoin()
    }

    /** Signs [login] in on the stand-in and shows the messages tab. */
    private fun messagesOf(login: String, password: String): MessageListFragment {
        platform = PlatformFixture(login, password)
        val schedulers = SchedulersImpl()
        // The session answers only observeItems, with a BehaviorSubject that holds no value; any
        // other call fails the check.
        val session = double<UnitView> { name, _ -> check(name == "observeItems"); BehaviorSubject.create<Any>() }
        val client = platform.client
        val service = MessagesRepositoryImpl(
            ConnectivityMonitor(RuntimeEnvironment.getApplication()),
            UsersRepository(ProfileRepository(), schedulers, session, client),
            MessageRepository(client, FolderItemRepository(schedulers))
        )
        // Platform code resolves the schedulers and the message service from its own Koin
        // application, separate from the global modules loaded below.
        Platform.koinInstance = koinApplication { modules(module { single<AuthRepository> { schedulers }; single<TestService> { service } }) }
        loadKoinModules(listOf(module {
            single<Navigator> { navigator }
            single<AuthRepository> { schedulers }
            // Any dialog request throws, so a test that triggers one fails.
            single<DialogPresenter> { double { name, _ -> error("no dialog expected: $name") } }
            single<SheetController> { double { _, _ -> null } }
            // Records the first argument of create as a snackbar text and returns null.
            single<Dialog.DialogBuilder> { double { name, args -> if (name == "create") snackbars += args[0] as CharSequence; null } }
            single<ImageLoader> { double { _, _ -> null } }
            single<DurationFormatter> { double { _, _ -> "today" } }
            single<WebViewController> { double { name, args -> if (name == "loadUrl") pages += args[1] as String; null } }
            // The view models come from the app's own definitions through def.
            factory<MessageListViewModel>(definition = def(ReportViewModelDefinition()))
            factory<InboxPresenter>(definition = def(ReminderViewModelDefinition()))
            single { EventBus() }
            single<FileUploader> { double { _, _ -> false } }
            factory<AttachmentViewModel>(definition = def(EventBusNotificationViewModelDefinition()))
        }, profileModule, enrollmentModule))
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        navigator.attachTo(activity, containerId)
        navigator.replace(BaseFragmentEntry(Screen.MESSAGES, MessageListProvider), NavOptions.Default)
        // The tab counts as ready only once it has attached its folder fragments.
        awaitMain { shown() is MessageListFragment && shown()!!.childFragmentManager.fragments.isNotEmpty() }
        return shown() as MessageListFragment
    }

    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(containerId)

    /**
     * Waits for a child page of type T that has a view; single() then throws if there are two.
     */
    private inline fun <reified T : MessageFolderFragment> MessageListFragment.folder(): T {
        awaitMain { childFragmentManager.fragments.any { it is T && it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun MessageFolderFragment.titles(): List<String> {
        // Waits until refreshing has ended and rows exist, so an empty folder keeps it waiting.
        awaitMain { !binding.swipeRefresh.isRefreshing && adapter.messages.isNotEmpty() }
        return adapter.messages.map { it.title }
    }

    @Test
    fun theInboxAndTheSentPageListTheirMessages() {
        val lina = messagesOf("lina", "lina-learns-2")
        assertEquals(listOf("Welcome"), lina.folder<InboxFragment>().titles())
        // Tears down the first sign-in before the next login builds a new fixture and a new Koin
        // setup.
        stop()

        val ada = messagesOf("ada", "ada-admin-1")
        // Selecting tab 1 brings up the sent page.
        ada.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertEquals(listOf("Welcome"), ada.folder<SentMessagesFragment>().titles())
    }

    /** Lina's inbox, its first message tapped. */
    private fun openWelcome(): MessageSingleFragment {
        val inbox = messagesOf("lina", "lina-learns-2").folder<InboxFragment>()
        inbox.titles()
        val rows = inbox.binding.recyclerMessages
        // Measuring and laying out the list creates view holders; without this, position 0 has
        // none to click.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        (rows.findViewHolderForAdapterPosition(0) as RecyclerView.ViewHolder).itemView.performClick()
        // Waits until the single-message screen has a view and has loaded a page into the web view
        // controller.
        awaitMain { (shown() as? MessageSingleFragment)?.view != null && pages.isNotEmpty() }
        return shown() as MessageSingleFragment
    }

    @Test
    fun aTappedMessageOpensAndIsMarkedReadOnThePlatform() {
        val message = openWelcome()
        @Suppress("UNCHECKED_CAST")
        val onServer = { platform.server.store.folder(platform.user, false)["messages"] as List<Map<String, Any?>> }
        // The read mark reaches the server asynchronously, so the check polls until viewed is
        // true.
        awaitMain { onServer().single()["viewed"] == true }

        assertEquals("Welcome", message.binding.textViewTitle.text.toString())
        assertEquals("Ada Admin", message.binding.textViewSender.text.toString())
        assertEquals(View.VISIBLE, message.binding.groupReply.visibility)
        // The message body is shown by loading it through the web view controller.
        assertEquals("Welcome aboard, Lina.", pages.last())
    }

    @Test
    fun aMessageJustSentIsFlashedOnTheSentPageWithASnackbar() {
        messagesOf("ada", "ada-admin-1")
        // A blank fragment at the send entry takes the place of the compose screen.
        navigator.push(BaseFragmentEntry(Screen.MESSAGE_SEND) { Fragment() }, NavOptions.Default)
        awaitMain { shown() !is MessageListFragment }

        // The result a compose screen sets after sending, here id 601, makes the list announce the
        // send once it is shown again.
        navigator.setResult(MessageListViewModel.TAG, 601)
        navigator.pop(NavOptions.Default)
        awaitMain { shown() is MessageListFragment }
        val sent = (shown() as MessageListFragment).folder<SentMessagesFragment>()
        awaitMain { snackbars.isNotEmpty() }

        assertEquals(listOf(activity.getString(R.string.message_sent)), snackbars.map { it.toString() })
        // After the result, the folder pager is on page 1, the sent page.
        assertEquals(1, sent.requireParentFragment().requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.messages_folder_view_pager).currentItem)
        assertEquals(listOf("Welcome"), sent.titles())
    }

    @Test
    fun aSwipedMessageIsDeletedOnThePlatform() {
        val inbox = messagesOf("lina", "lina-learns-2").folder<InboxFragment>()
        inbox.titles()
        val rows = inbox.binding.recyclerMessages
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        // The swipe as the list's touch helper reports it.
        val swipes = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(rows.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        swipes.onSwiped(rows.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // Waits until the row is gone from the list; the server's folder must then be empty as
        // well.
        awaitMain { inbox.adapter.messages.isEmpty() }

        assertEquals(emptyList<Any>(), platform.server.store.folder(platform.user, false)["messages"])
    }

    @Test
    fun aReplyReachesTheSenderAndIsAnnouncedSent() {
        val message = openWelcome()

        message.binding.editTextReply.setText("Thanks, glad to be here.")
        message.binding.toolbarAttachment.buttonSend.performClick()
        awaitMain { shown() is MessageListFragment && snackbars.isNotEmpty() }

        // Signs the sender in on the store and looks up its user record from the returned token.
        val ada = platform.server.store.let { it.userForToken(it.signIn("ada", "ada-admin-1")["token"] as String)!! }
        @Suppress("UNCHECKED_CAST")
        val reply = (platform.server.store.folder(ada, false)["messages"] as List<Map<String, Any?>>).single()
        // The reply keeps the original title and carries the typed text as its body.
        assertEquals("Welcome" to "Thanks, glad to be here.", reply["title"] to reply["body"])
        assertEquals(listOf(activity.getString(R.string.message_sent)), snackbars.map { it.toString() })
    }
}
