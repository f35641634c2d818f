/*
 * Drives the message compose screen inside a Robolectric FragmentActivity through the app's
 * ScreenNavigator. Koin supplies objects that record what the screen does: the messages handed to
 * the service, the dialogs requested and the option callback the screen registers. start() first
 * shows a blank Fragment at the messages entry. When the compose screen closes, the container
 * falls back to that fragment, which is how tests see the screen leave. compose() pushes the send
 * screen for a draft, and idle() lets its streams settle before tests read views through its
 * binding; dialog taps are replayed by calling the stored callback.
 */
package app.message.send

import adapter.click.RecipientItemViewModel
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.audience.AudienceType
import app.audience.TargetSelection
import app.domain.message.Message2
import app.domain.message.MessageFolder
import app.domain.message.OutgoingMessage
import app.factory.MessageDraftEditFactory
import app.factory.Screen
import app.messages.MessageListViewModel
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator
import app.navigation2.Navigator.NavOptions
import app.session2.TestService
import attachment2.AttachmentViewModel
import attachments.FileUploader
import attachments.UploadJob
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import compose.MessageToSend
import config.TalentConfig
import download.DownloadItem
import drafts.MessageDraft
import io.reactivex.rxjava3.core.Observable
import mediaui.DialogPresenter
import mediaui.SheetController
import navigation.fragments.ScreenNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.nullable.OptionalResult

@RunWith(RobolectricTestRunner::class)
class MessageSendFragmentTest {

    /**
     * Id given to the container FrameLayout; the navigator attaches to it, and tests look up the
     * shown fragment by it.
     */
    private val containerId = 0x7f0b0002
    private val navigator = ScreenNavigator()
    private val sent = mutableListOf<MessageToSend>()
    /**
     * Title and message of each createDialog call, in call order.
     */
    private val dialogs = mutableListOf<Pair<CharSequence?, CharSequence>>()
    /**
     * Id and options of the latest dialog, needed to build a matching DialogHandle when replaying
     * a choice.
     */
    private var lastDialog: Pair<String, List<DialogPresenter.SelectableDialog.DialogOption>>? = null
    /**
     * The selection callback the screen registered; invoking it acts as a tap on a dialog option.
     */
    private var onOptionSelected: ((DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit)? = null
    private lateinit var activity: FragmentActivity

    /** The message service: each message sent is kept and gets id 42. */
    private val service = object : TestService {
        // The other calls return never(), so they neither emit nor complete.
        override fun isCompleted(p: Int): Observable<Boolean> = Observable.never()
        override fun fetchSchool(term: String): Observable<TargetSelection> = Observable.never()
        // The cast requires the screen to send a MessageToSend; each send reports success with id
        // 42, which the screen hands back as its result.
        override fun sendMessage(p1: OutgoingMessage): Observable<Pair<Boolean, Int>> {
            sent += p1 as MessageToSend
            return Observable.just(true to 42)
        }
        override fun getCount(): Observable<Int> = Observable.never()
        override fun fetchMessages(p1: Int, p2: Boolean): Observable<OptionalResult<Message2?>> = Observable.never()
        override fun loadSections(p1: MessageFolder, p2: Boolean): Observable<List<Message2>> = Observable.never()
        override fun markMessageRead(p1: Int): Observable<Boolean> = Observable.never()
    }

    /** Keeps the title and message of each dialog asked for. */
    private val dialogPresenter = object : DialogPresenter {
        override val isShowing = false
        override val activity = null
        override fun attachToActivity(activity: androidx.appcompat.app.AppCompatActivity) = Unit
        override fun setAnchor(id: String, view: View) = Unit
        override fun createDialog(
            message: CharSequence, title: CharSequence?, loading: Boolean, id: String, iconResId: Int?,
            smallIconResId: Int?, options: List<DialogPresenter.SelectableDialog.DialogOption>
        ): DialogPresenter.SelectableDialog? {
            dialogs += title to message
            lastDialog = id to options
            // Returning null gives the screen no dialog object, so only the recorded data and the
            // stored callback reach the test.
            return null
        }
        override fun <OPTION : Any> createSelectionDialog(
            options: List<OPTION>, labelFor: (OPTION, Int) -> String, selectOptionAt: Int?, id: String, view: View?, darkTheme: Boolean
        ): DialogPresenter.OptionPickerDialog<OPTION>? = null
        override fun findDialog(id: String): DialogPresenter.DialogHandle? = null
        override fun setOnOptionSelected(doOnSelection: (DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit) {
            onOptionSelected = doOnSelection
        }
        override fun setOnConfirm(doOnConfirm: (DialogPresenter.DialogHandle, Any?) -> Unit) = Unit
        override fun setOnDialogCreated(doOnCreation: (DialogPresenter.DialogHandle) -> Unit) = Unit
        override fun createErrorDialog(throwable: Throwable): DialogPresenter.SelectableDialog? = null
    }

    @Before
    fun start() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<android.app.Application> { RuntimeEnvironment.getApplication() }
                single<Navigator> { navigator }
                single<DialogPresenter> { dialogPresenter }
                single<SheetController> {
                    object : SheetController {
                        override fun show(activity: androidx.appcompat.app.AppCompatActivity?) = Unit
                        override fun onEvent(event: SheetController.SheetEvent) = Unit
                        override fun setLoading(loading: Boolean) = Unit
                        override fun setExpanded(expanded: Boolean) = Unit
                    }
                }
                single<FileUploader> {
                    object : FileUploader {
                        /**
                         * upload throws through error(), so a test fails if the screen starts an
                         * upload; isAvailable reports false.
                         */
                        override fun upload(uri: android.net.Uri, parentType: app.model2.ActivityType): UploadJob = error("no upload")
                        override fun isAvailable() = false
                    }
                }
                single { EventBus() }
                single<TestService> { service }
                viewModel { AttachmentViewModel(get(), get()) }
                // Both view models resolve their two constructor arguments from the bindings
                // above.
                viewModel { MessageComposePresenter(get(), get()) }
            })
        }
        // setup() takes the activity through create, start and resume so that fragment
        // transactions can run.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        navigator.attachTo(activity, containerId)
        // The blank base entry gives the navigator something to return to when the compose screen
        // closes.
        navigator.replace(BaseFragmentEntry(Screen.MESSAGES) { Fragment() }, NavOptions.Default)
    }

    @After
    fun stop() = stopKoin()

    private fun compose(draft: MessageDraft): MessageSendFragment {
        // The factory opens the screen on the given draft; the cast below throws if anything else
        // ends up in the container.
        navigator.push(BaseFragmentEntry(Screen.MESSAGE_SEND, MessageDraftEditFactory(draft)))
        idle()
        return activity.supportFragmentManager.findFragmentById(containerId) as MessageSendFragment
    }

    /** Lets the main thread run what the screen's streams posted, background work included. */
    private fun idle() {
        // Twenty rounds with 10 ms sleeps give background work at least 200 ms to post its
        // results, and each idle runs whatever was posted.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * A single user recipient with id 3; the sent message's userIds must read "3".
     */
    private val omar = RecipientItemViewModel(3, AudienceType.user, "Omar Haddad")

    @Test
    fun aDraftOpensWithItsSubjectTextAndRecipients() {
        val screen = compose(MessageDraft("Lunch", "At noon?", mutableListOf(omar)))

        assertEquals("Lunch", screen.binding.editSubject.text.toString())
        assertEquals("At noon?", screen.binding.editText.text.toString())
        val chips = screen.binding.recyclerRecipients
        assertEquals(View.VISIBLE, chips.visibility)
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these calls the first chip would be null.
        chips.measure(0, 0)
        chips.layout(0, 0, 1000, 200)
        val chip = (chips.findViewHolderForAdapterPosition(0) as RecyclerView.ViewHolder).itemView
        assertEquals("Omar Haddad", chip.findViewById<TextView>(R.id.text_name).text.toString())
    }

    @Test
    fun aMessageWithoutSubjectIsRefusedAndSentOnceItHasOne() {
        var flashed: Any? = null
        // Captures the result the screen sets when it leaves after a successful send.
        navigator.listenForResult(MessageListViewModel.TAG) { flashed = it }
        val screen = compose(MessageDraft("", "At noon?", mutableListOf(omar)))

        // With an empty subject the click only asks for a dialog, and nothing reaches the service.
        screen.binding.toolbarAttachment.buttonSend.performClick()
        idle()

        assertTrue(sent.isEmpty())
        assertEquals(activity.getString(R.string.message_error_subject_required_title) to
            activity.getString(R.string.message_title_error_message), dialogs.single())

        // Same screen, now with a subject, so the second click sends.
        screen.binding.editSubject.setText("Lunch")
        screen.binding.toolbarAttachment.buttonSend.performClick()
        idle()

        val message = sent.single()
        assertEquals("Lunch", message.subject)
        assertEquals("At noon?", message.body)
        assertEquals("3", message.recipients?.userIds)
        // 42 is the id the service answered with, handed back as the screen's result.
        assertEquals(42, flashed)
        // The screen popped itself, leaving the blank base fragment.
        assertTrue(activity.supportFragmentManager.findFragmentById(containerId) !is MessageSendFragment)
    }

    @Test
    fun leavingWithTextAsksFirstAndDiscardLeaves() {
        val screen = compose(MessageDraft("", "At noon?"))

        // Text in the draft makes the back press return false and keep the screen, which asks the
        // discard question instead.
        assertFalse(screen.handleBackPress())
        assertTrue(activity.supportFragmentManager.findFragmentById(containerId) is MessageSendFragment)
        assertEquals(activity.getString(R.string.discussion_discard_message_title) to
            activity.getString(R.string.discussion_discard_message), dialogs.single())

        val (dialogId, options) = lastDialog!!
        // The handle carries the recorded dialog id, so the callback sees the id of the dialog the
        // screen asked for.
        val handle = object : DialogPresenter.DialogHandle {
            override val dialogId = dialogId
            override fun dismiss() = Unit
        }
        // Picks the option labelled with the discard text, as a tap would.
        onOptionSelected!!(handle, options.single { it.text == activity.getString(R.string.dialog_action_discard) })
        idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(containerId) !is MessageSendFragment)
    }
}
