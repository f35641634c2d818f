package message

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ui.base.BaseFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentMessageSingleBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import mediaui.DialogPresenter
import mediaui.DurationFormatter
import mediaui.ImageLoader
import koin.android.AndroidInstanceResolver
import html.HtmlFormatter
import app.domain.message.MessageFolder
import messages.MessageItem
import app.rx.CounterState
import app.rx.ErrorObservable
import stream.MapperAdapter
import app.rx.ObservableStream
import app.rx.toSharedLazy
import toolbar.ButtonCloseClick
import views.LocaleUtils2
import java.util.Objects

class MessageSingleFragment : BaseFragment(R.layout.fragment_message_single) {

    val viewModel: MessageReplyViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        fr.a_2.a(this, null, MessageReplyViewModel::class, null)
    }

    val binding: FragmentMessageSingleBinding by FragmentViewBindingDelegate(this, FragmentMessageSingleBinding::bind)

    val dialogViewModel: DialogPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        androidx.lifecycle.d_2.w(this).a(DialogPresenter::class, null, null)
    }

    private val messageViewModel: ImageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        androidx.lifecycle.d_2.w(this).a(ImageLoader::class, null, null)
    }

    private val dateFormatter: DurationFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        androidx.lifecycle.d_2.w(this).a(DurationFormatter::class, null, null)
    }

    private val htmlFormatter: HtmlFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        androidx.lifecycle.d_2.w(this).a(HtmlFormatter::class, null, null)
    }

    // Set when the shown message is in the inbox and can be answered
    private var canReply = false

    override fun handleBackPress(): Boolean {
        // Without a reply draft, back navigation falls through to the default handling.
        return if (!this.canReply) {
            super.handleBackPress()
        } else if (this.binding.toolbarAttachment.isAttachable()) {
            false
        } else {
            val replyText = this.binding.editTextReply.text
            // Back only leaves directly when the reply text is empty and there are no attachments.
            if (replyText.length <= 0 && this.binding.toolbarAttachment.getAttachments().isEmpty()) {
                super.handleBackPress()
            } else {
                val context = this.getContext()
                if (context != null) {
                    // The fragment's own back handling runs only after the discard dialog is
                    // dismissed.
                    this.dialogViewModel.dismissListener = { super.handleBackPress() }
                    this.dialogViewModel.createDialog(
                        context.getString(R.string.discussion_discard_message),
                        context.getString(R.string.discussion_discard_message_title),
                        tag = "DialogBackPressed",
                        options = listOf(
                            DialogPresenter.SelectableDialog.DialogOption(
                                context.getString(R.string.dialog_action_cancel),
                                isCancel = true
                            ),
                            DialogPresenter.SelectableDialog.DialogOption(
                                context.getString(R.string.dialog_action_discard),
                                tag = "ButtonDiscard"
                            )
                        )
                    )
                }

                // The press is consumed either way, and also when no context is available to show
                // the dialog.
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsets(this.binding.containerMessage, null)
        val attachmentView = this.binding.messageAttachmentView
        val currentMessage = viewModel.state.message
        val attachmentName = currentMessage?.attachmentName
        // Attachment clicks are subscribed only when the stored message has an attachment name;
        // otherwise the view stops taking clicks.
        if (currentMessage != null && attachmentName != null) {
            androidx.lifecycle.d_2.r(
                attachmentView.getClickObservable().y(
                    AttachmentClickHandler(attachmentName, currentMessage, this),
                    yl.a_2.e,
                    yl.a_2.c
                ),
                disposables
            )
        } else {
            attachmentView.setClickable(false)
        }

        this.binding.toolbar.getLeftButton().setOnClickListener(
            ButtonCloseClick(
                this@MessageSingleFragment,
                2
            ))
        val replyText = this.binding.editTextReply
        androidx.lifecycle.d_2.r(
            LocaleUtils2.textChanges(replyText).toSharedLazy().subscribeOnNext(SendButtonUpdater(this)),
            disposables
        )
        val sendClicks = LocaleUtils2.clicks(this.binding.toolbarAttachment.getButtonSend()).toSharedLazy()
            .map(SendClickMapper(this))
        val hook = AndroidInstanceResolver
        val idle = hook.transform(dm.l_2.j.E(5))
        val model = viewModel
        val sentRelay = CounterState()
        val errorRelay = ErrorObservable()
        val sent = sentRelay.toSharedLazy()
        val errors = errorRelay.errorStream().map(ErrorMapper)
        val mapper = MapperAdapter(MessageLoader(model))
        val bufferSize = sl.d_2.j
        // The buffer size is checked before it is passed to the merge and combine steps below.
        yl.b_2.a(bufferSize, "bufferSize")
        // Switches to the loader's stream for each emitted item
        val loaded = if (idle is zl.f_2<*>) {
            val value = idle.get()
            // When the idle source holds a constant value, the loader is applied to that value
            // directly; a null value yields the empty stream.
            if (value == null) cm.i_2.k else cm.b0_2.a_2(value, mapper)
        } else {
            cm.d0_2(idle, mapper, bufferSize, false)
        }
        var messages = ObservableStream(loaded, hook)
        val storedMessage = model.state.message
        if (storedMessage != null) {
            // Emit the already known message first
            val initial = hook.transform(dm.x_2(storedMessage).E(5))
            val source = messages.source
            // The concatenation needs a non-null second source.
            Objects.requireNonNull(source, "source2 is null")
            messages = ObservableStream(sl.d_2.e(initial, source), hook)
        }
        // Every shown message is also written back into the view model state.
        val shown = messages.doOnNext(MessageStateUpdater(model))
        val shownSource = shown.source
        val clickSource = sendClicks.source
        Objects.requireNonNull(shownSource, "source1 is null")
        Objects.requireNonNull(clickSource, "source2 is null")
        // Each send click is paired with the latest shown message, so a send can only happen after
        // a message is available.
        val combined = hook.transform(
            sl.d_2.d(arrayOf<wr.a_2<*>>(shownSource, clickSource), yl.a_2.a_3(ReplyCombiner), bufferSize)
        )
        val filtered = hook.transform(cm.j_2(combined, ReplyFilter))
        val sending = hook.transform(
            filtered.g(ReplySender(model, errorRelay, sentRelay), false, bufferSize, bufferSize)
        )
        // The recovery step keeps the reply stream from ending on a send failure.
        val replies = ObservableStream(sending.f(ReplyRecovery(model)), hook)
        androidx.lifecycle.d_2.r(shown.subscribeOnNext { message: MessageItem ->
            val replyable = message.folder == MessageFolder.inbox
            // canReply is updated for every shown message, so back handling follows the message
            // currently on screen.
            canReply = replyable
            binding.groupReply.visibility = if (replyable) View.VISIBLE else View.GONE
            binding.toolbarAttachment.visibility = if (replyable) View.VISIBLE else View.GONE
            val scrollView = binding.scrollview
            val params = scrollView.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom margin is cleared only for messages that cannot be answered; for
            // replyable ones the existing margin is kept.
            if (!replyable) {
                params.bottomMargin = 0
            }
            scrollView.layoutParams = params
            binding.toolbar.setTitle(
                if (canReply) getString(R.string.message_reply_title)
                else getString(R.string.message_no_reply_title)
            )
            if (canReply) {
                // Focus on the reply field is delayed by one second; messages that cannot be
                // answered hide the keyboard instead.
                Handler(Looper.getMainLooper()).postDelayed(ReplyFocusAction(this), 1000L)
            } else {
                hideKeyboard()
            }
            val messageBinding = binding
            messageViewModel.load(message.senderAvatar, messageBinding.imageViewSender)
            LocaleUtils2.makeCircular(messageBinding.imageViewSender, true, true)
            // Sent messages name the recipient, prefixed with the "to" string; other folders show
            // the sender.
            messageBinding.textViewSender.text = if (message.folder == MessageFolder.sent) {
                messageBinding.root.context.resources.getString(R.string.message_to) + " " + message.recipientName
            } else {
                message.senderName
            }
            messageBinding.textViewDate.text = dateFormatter.format(message.date)
            messageBinding.textViewTitle.text = message.subject
            // An attachment name that is null or empty hides the attachment view.
            messageBinding.messageAttachmentView.visibility =
                if (message.attachmentName.isNullOrEmpty()) View.GONE else View.VISIBLE
            messageBinding.messageAttachmentView.setName(message.attachmentLabel ?: "")
            messageBinding.webView.setHtml(htmlFormatter.format(message.body))
        }, disposables)
        // This subscription drives the whole send pipeline; without it no reply is sent.
        androidx.lifecycle.d_2.r(replies.subscribe(), disposables)
        androidx.lifecycle.d_2.r(sent.subscribeOnNext(ReplySentHandler(this)), disposables)
        androidx.lifecycle.d_2.r(errors.subscribeOnNext(ReplyErrorHandler(this)), disposables)
    }

    companion object
}
