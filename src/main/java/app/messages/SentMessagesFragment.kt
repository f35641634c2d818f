/*
 * Shows the sent message folder and reacts once to a newly sent message. When resumed, it reads a
 * pending message id from the parent presenter's state. A positive id shows a confirmation
 * snackbar and goes through a subject into the refresh parameter stream to flash that item. The id
 * is then reset to -1 so later resumes skip it.
 */
package app.messages

import app.domain.message.MessageFolder
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import io.reactivex.rxjava3.subjects.PublishSubject
import mediaui.Dialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import koin.android.AndroidInstanceResolver

class SentMessagesFragment : MessageFolderFragment() {

    //
    // Members
    //

    /**
     * Sent folder View Model
     */
    private val sentViewModel: SentMessagesPresenter by viewModel()

    override val folder: MessageFolder = MessageFolder.sent

    /**
     * Used to show the message sent snackbar
     */
    private val snackbarPresenter: Dialog.DialogBuilder by inject()

    override val presenter
        get() = sentViewModel

    /**
     * A PublishSubject keeps no value, so an id emitted before the refresh stream is subscribed is
     * lost.
     */
    private val flashSentMessageSubject = PublishSubject.create<Int>()

    //
    // Overrides
    //

    override fun refreshParamsStream(): ObservableStream<AndroidInstanceResolver, MessagesFolderPresenter.RefreshParams> {

        // Make sure super implementation still works
        val superStream = super.refreshParamsStream()

        // Resolve the parent presenter
        parentPresenter

        // Keeps the base refresh triggers and adds one refresh per flashed id, so id 42 yields
        // parameters with messageIdToFlash = 42.
        return ObservableStream.mergeOptional(
            superStream,

            // Flash sent message
            flashSentMessageSubject
                .toSharedLazy()
                .map { messageId ->
                    createRefreshParams(
                        true,
                        false,
                        messageIdToFlash = messageId
                    )
                }
        )
    }

    override fun onResume() {
        super.onResume()
        val parent = parentPresenter
        val messageIdSent = parent?.state?.messageIdToFlash ?: -1
        // Ids of 0 or below, including the -1 used when the parent or its state is null, mean
        // nothing is pending.
        if (messageIdSent > 0) {

            // Display green snack bar
            snackbarPresenter.create(getString(R.string.message_sent), R.drawable.ic_check_green_bg)

            // Flash message item
            flashSentMessageSubject.onNext(messageIdSent)

            onMessageSent()

            // Reset the pending message id
            parent?.state?.messageIdToFlash = -1
        }
    }
}
