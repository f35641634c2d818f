/*
 * Runs the compose-message screen: subject and text edits, recipient taps and send clicks become
 * RxJava streams set up in onViewCreated. Their handlers restore the draft, refresh recipients,
 * show the sending overlay and raise error dialogs. A send starts from either a send-button click
 * or a confirmation to send without a subject; both pass a subject check first. A back press with
 * any entered subject, text or attachment asks before discarding. All subscriptions go into the
 * base fragment's disposables.
 */
package app.message.send

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseFragment
import ui.base.setPaddingOnLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentMessageSendBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlin.jvm.internal.Ref
import message.ErrorPresentPredicate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import mediaui.DialogPresenter
import mediaui.DialogPresenter.SelectableDialog.DialogOption
import mediaui.SheetController
import adapter.click.RecipientItemViewModel
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.rx.startWithElement

class MessageSendFragment : BaseFragment(R.layout.fragment_message_send) {
    val viewModel by viewModel<MessageComposePresenter>()
    val binding: FragmentMessageSendBinding by FragmentViewBindingDelegate(this, FragmentMessageSendBinding::bind)

    val dialogs: DialogPresenter by inject()
    private val backPressHandler: SheetController by inject()

    /**
     * The add and remove callbacks only push into the subjects below; the streams built in
     * onViewCreated react to them.
     */
    val recipientsAdapter = RecipientsAdapter(
        fragment = this,
        onAddClick = { selectRecipientsSubject.onNext(Unit) },
        onRecipientRemove = { removeRecipientSubject.onNext(it) }
    )

    /**
     * Carries the answer to sending without a subject; the send stream prefixes it with false and
     * filters it.
     */
    var sendWithoutSubject = BehaviorSubject.create<Boolean>()
    /**
     * Read once when the fragment is built, while the subject has no value, so it starts as false.
     */
    var sendWithoutSubjectFlag = sendWithoutSubject.value ?: false
    val selectRecipientsSubject = PublishSubject.create<Unit>()
    val removeRecipientSubject = PublishSubject.create<RecipientItemViewModel>()

    override fun onResume() {
        super.onResume()
        val resetToolbarAfter = true
        backPressHandler.setExpanded(resetToolbarAfter)
    }

    /**
     * Returns false while the attachment toolbar is attachable or the state's back button flag is
     * off. It also returns false after showing the discard dialog, even when no context is
     * available. It returns true only when the form is empty and the base handling has run.
     */
    override fun handleBackPress(): Boolean {
        val binding = binding
        val toolbarAttachment = binding.toolbarAttachment
        val isAttachable = toolbarAttachment.isAttachable()
        if (!isAttachable && viewModel.state.isBackButtonEnabled) {
            val subjectEntered = binding.editSubject.text.length > 0
            val textEntered = binding.editText.text.length > 0
            val attachmentsEntered = !toolbarAttachment.attachments.isEmpty()
            if (subjectEntered || (textEntered || attachmentsEntered)) {
                // show dialog
                val context = context
                if (context != null) {
                    // The option handler is set before the dialog is created, so a tap on the
                    // option with BUTTON_DISCARD reaches DialogButtonHandler.
                    dialogs.setOnOptionSelected(DialogButtonHandler(this))
                    dialogs.createDialog(
                        message = context.getString(R.string.discussion_discard_message),
                        title = context.getString(R.string.discussion_discard_message_title),
                        id = DIALOG_BACK_PRESSED,
                        options = listOf(
                            DialogOption(
                                text = context.getString(R.string.dialog_action_cancel)
                            ),
                            DialogOption(
                                text = context.getString(R.string.dialog_action_discard),
                                id = BUTTON_DISCARD
                            )
                        )
                    )
                }
                return false
            } else {
                super.handleBackPress()
                return true
            }
        } else {
            return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPaddingOnLayout(binding.containerMessage, null)

        binding.recyclerRecipients.apply {
            val context = context
            // Orientation 0 is horizontal, giving a single scrolling row of recipients.
            layoutManager = LinearLayoutManager(context, 0, false)
            adapter = recipientsAdapter
            isHorizontalFadingEdgeEnabled = true
        }

        // The toolbar's back button goes through the same discard check as a system back press.
        binding.toolbar.leftButton.setOnClickListener { handleBackPress() }

        binding.buttonRecipients.setOnClickListener { selectRecipientsSubject.onNext(Unit) }

        val onSubjectChanged = binding.editSubject
            .textChanges()
            .toSharedLazy()

        val onMessageChanged = binding.editText
            .textChanges()
            .toSharedLazy()

        // Every subject or text change, and every recipient tap, is passed to DraftInputHandler.
        ObservableStream.mergeOptional(
            onSubjectChanged,
            onMessageChanged,
            selectRecipientsSubject.toSharedLazy()
        )
            .subscribeOnNext(DraftInputHandler(this))
            .addTo(disposables)

        // Emits a single Unit that triggers loading the draft and the first recipient list.
        val start = ObservableStream.just(Unit)

        // Shared with the filter so it can tell the initial value apart from later ones
        val isFirstValue = Ref.BooleanRef()
        isFirstValue.element = true

        // Button clicks map to true, and the without-subject answers join them after their start
        // value is filtered. Each trigger then passes SubjectCheck, SendConfirmedFilter and
        // SendTriggerMapper before a send starts.
        val send = ObservableStream.mergeOptional(
            binding.toolbarAttachment
                .buttonSend
                .clicks()
                .toSharedLazy()
                .map(AlwaysTrue),
            sendWithoutSubject
                .startWithElement(false)
                .filter(SendWithoutSubjectFilter(isFirstValue, this))
        )
            .map(SubjectCheck(this))
            .filter(SendConfirmedFilter)
            .map(SendTriggerMapper)

        val recipientSelected = selectRecipientsSubject.toSharedLazy()

        val recipientRemoved = removeRecipientSubject.toSharedLazy()

        val viewModel = viewModel

        val draft = start.map(GetDraft(viewModel))

        // The counter and error relay are passed to SendMessage, and the loading and error streams
        // below read from them.
        val loading = CounterState()
        val errors = ErrorObservable()

        // Each loading change also updates the back button flag that handleBackPress checks.
        val loadingState = loading
            .toSharedLazy()
            .doOnNext(SetBackButtonEnabled(viewModel))

        val sendErrors = errors
            .errorStream()
            .filter(ErrorPresentPredicate)

        val navigateToRecipients = recipientSelected
            .doOnNext(NavigateToRecipients(viewModel))

        // Recipients are read at start and again after each removal has been applied.
        val recipients = ObservableStream.mergeOptional(
            start,
            recipientRemoved.map(RemoveRecipient(viewModel))
        )
            .map(GetRecipients(viewModel))

        // switchMap drops an unfinished send's result when a newer trigger arrives.
        val sending = send
            .switchMap(SendMessage(viewModel, errors, loading))
            .doOnNext(HandleSendResult(viewModel))

        draft.subscribeOnNext(DraftRestorer(this)).addTo(disposables)
        loadingState.subscribeOnNext(SendingStateUpdater(this)).addTo(disposables)
        sendErrors.subscribeOnNext(SendErrorHandler(this)).addTo(disposables)
        recipients.subscribeOnNext(RecipientsListUpdater(this)).addTo(disposables)
        // These streams have no handler of their own; subscribing makes their doOnNext steps run.
        navigateToRecipients.subscribe().addTo(disposables)
        sending.subscribe().addTo(disposables)
    }

    companion object {
        /**
         * Dialog id used to tell the discard confirmation apart in DialogButtonHandler.
         */
        const val DIALOG_BACK_PRESSED = "DialogBackPressed"
        const val BUTTON_DISCARD = "ButtonDiscard"
    }
}
