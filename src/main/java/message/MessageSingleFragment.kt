/*
 * Shows one message and, when it sits in the inbox, a reply field with attachments and a send
 * button. onViewCreated builds Rx streams: the message held in the view model state is rendered
 * and then loaded again by id, and each result is rendered and written back to state. Send clicks
 * are paired with shown messages, filtered for non-empty replies and sent through SendReplyMapper,
 * whose progress and failures reach the screen through two relays. Every subscription is added to
 * disposables, and canReply, set while rendering, decides how handleBackPress behaves.
 */
package message

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import ui.base.BaseFragment
import ui.base.hideKeyboard
import ui.base.setPaddingOnLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentMessageSingleBinding
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.addTo
import mediaui.DialogPresenter
import mediaui.DurationFormatter
import mediaui.ImageLoader
import mediaui.WebViewController
import koin.android.AndroidInstanceResolver
import app.domain.message.MessageFolder
import messages.MessageItem
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedLazy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessageSingleFragment : BaseFragment(R.layout.fragment_message_single) {

    val viewModel: MessageReplyViewModel by viewModel()

    val binding: FragmentMessageSingleBinding by FragmentViewBindingDelegate(this, FragmentMessageSingleBinding::bind)

    val dialogViewModel: DialogPresenter by inject()

    private val messageViewModel: ImageLoader by inject()

    private val dateFormatter: DurationFormatter by inject()

    private val htmlFormatter: WebViewController by inject()

    // Set when the shown message is in the inbox and can be answered
    private var canReply = false

    /**
     * Calls super when no reply is possible, or when the reply text is empty and nothing is
     * attached. It returns false without calling super while the attachment toolbar reports
     * isAttachable, or while unsent content asks for the discard dialog.
     */
    override fun handleBackPress(): Boolean {
        return if (!this.canReply) {
            super.handleBackPress()
        } else if (this.binding.toolbarAttachment.isAttachable()) {
            false
        } else {
            val replyText = this.binding.editTextReply.text
            // The length test passes only for empty text, so whitespace alone still counts as
            // content and triggers the dialog.
            if (replyText.length <= 0 && this.binding.toolbarAttachment.attachments.isEmpty()) {
                super.handleBackPress()
            } else {
                // Without a context no dialog appears, yet false is still returned and the screen
                // stays.
                val context = this.getContext()
                if (context != null) {
                    // The screen is left only when Discard is chosen in the dialog.
                    this.dialogViewModel.setOnOptionSelected(DiscardDialogListener(this))
                    this.dialogViewModel.createDialog(
                        context.getString(R.string.discussion_discard_message),
                        context.getString(R.string.discussion_discard_message_title),
                        id = "DialogBackPressed",
                        options = listOf(
                            DialogPresenter.SelectableDialog.DialogOption(
                                context.getString(R.string.dialog_action_cancel)
                            ),
                            DialogPresenter.SelectableDialog.DialogOption(
                                context.getString(R.string.dialog_action_discard),
                                id = "ButtonDiscard"
                            )
                        )
                    )
                }

                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPaddingOnLayout(this.binding.containerMessage, null)
        val attachmentView = this.binding.messageAttachmentView
        val currentMessage = viewModel.state.message
        val attachmentName = currentMessage?.attachmentName
        // Only the message present at view creation is checked, so later reloads do not change
        // whether the attachment view reacts to clicks.
        if (currentMessage != null && attachmentName != null) {
            attachmentView.clickObservable.subscribe(AttachmentClickHandler(attachmentName, currentMessage, this))
                .addTo(disposables)
        } else {
            attachmentView.setClickable(false)
        }

        this.binding.toolbar.leftButton.setOnClickListener { handleBackPress() }
        val replyText = this.binding.editTextReply
        // Each text change is turned into a String and handed to SendButtonUpdater.
        replyText.textChanges().map { it.toString() }.toSharedLazy().subscribeOnNext(SendButtonUpdater(this))
            .addTo(disposables)
        val sendClicks = this.binding.toolbarAttachment.buttonSend.clicks().toSharedLazy()
            .map(ReplyBodyProvider(this))
        val model = viewModel
        // Both relays are passed to SendReplyMapper below, so its sending progress and errors
        // reach the sent and errors streams subscribed at the end.
        val sentRelay = CounterState()
        val errorRelay = ErrorObservable()
        val sent = sentRelay.toSharedLazy()
        val errors = errorRelay.errorStream().filter(ErrorPresentPredicate)
        // The message is loaded again by its id; a screen without a message loads nothing.
        val storedMessage = model.state.message
        var messages = if (storedMessage == null) ObservableStream.empty<MessageItem>()
        else ObservableStream.just(storedMessage.id).flatMap(ReplyResultMapper(model))
        if (storedMessage != null) {
            // Emit the already known message first
            messages = ObservableStream(Flowable.concat(ObservableStream.just(storedMessage).source, messages.source), AndroidInstanceResolver)
        }
        // Every shown message is also written back into the view model state, and marked read.
        val shown = messages.doOnNext { model.state.message = it }.doOnNext(MessageSentHandler(model))
        // Each send click is combined with a shown message into a MessageAndReplyBodyFactory, and
        // empty replies are dropped before SendReplyMapper runs.
        val replies = sendClicks.combineWith(shown) { reply, message -> MessageAndReplyBodyFactory(message, reply) }
            .filter(NonEmptyReplyPredicate)
            .flatMap(SendReplyMapper(model, errorRelay, sentRelay))
            .doOnNext(ReplySentHandler(model))
        // Rendering follows the folder of each emitted message, so a reloaded message outside the
        // inbox hides the reply views and clears canReply.
        shown.subscribeOnNext { message: MessageItem ->
            val replyable = message.folder == MessageFolder.inbox
            canReply = replyable
            binding.groupReply.visibility = if (replyable) View.VISIBLE else View.GONE
            binding.toolbarAttachment.visibility = if (replyable) View.VISIBLE else View.GONE
            val scrollView = binding.scrollview
            val params = scrollView.layoutParams as ViewGroup.MarginLayoutParams
            // Only a non-replyable message zeroes the bottom margin; a replyable one keeps the
            // margin the layout already has.
            if (!replyable) {
                params.bottomMargin = 0
            }
            scrollView.layoutParams = params
            binding.toolbar.title =
                if (canReply) getString(R.string.message_reply_title)
                else getString(R.string.message_no_reply_title)
            if (canReply) {
                // Focusing the reply field is posted to the main looper 1000 ms later through
                // ReplyFocusAction.
                Handler(Looper.getMainLooper()).postDelayed(ReplyFocusAction(this), 1000L)
            } else {
                hideKeyboard()
            }
            val messageBinding = binding
            messageViewModel.display(message.senderImageUrl, messageBinding.imageViewSender)
            messageBinding.imageViewSender.outlineProvider = ViewOutlineProvider.BACKGROUND
            messageBinding.imageViewSender.clipToOutline = true
            // A sent message shows the message_to string, a space and sectionLabel; other folders
            // show senderName.
            messageBinding.textViewSender.text = if (message.folder == MessageFolder.sent) {
                messageBinding.root.context.resources.getString(R.string.message_to) + " " + message.sectionLabel
            } else {
                message.senderName
            }
            messageBinding.textViewDate.text = dateFormatter.formatElapsed(message.timestamp.toLong())
            messageBinding.textViewTitle.text = message.title
            // Visibility depends on attachmentName, while the label shown is contextTitle, or
            // empty when that is null.
            messageBinding.messageAttachmentView.visibility =
                if (message.attachmentName.isNullOrEmpty()) View.GONE else View.VISIBLE
            messageBinding.messageAttachmentView.name = message.contextTitle ?: ""
            htmlFormatter.loadUrl(messageBinding.webView, message.body)
        }.addTo(disposables)
        // Subscribing with no handlers is what triggers sending; results arrive through the relays
        // and ReplySentHandler.
        replies.subscribe().addTo(disposables)
        sent.subscribeOnNext(SendingReplyListener(this)).addTo(disposables)
        errors.subscribeOnNext(ReplyErrorHandler(this)).addTo(disposables)
    }

    companion object
}
