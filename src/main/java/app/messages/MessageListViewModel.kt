package app.messages

import app.navigation2.Navigator
import app.session2.TestService
import app.util2.Logger
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.base.BaseViewModel

class MessageListViewModel(
    crashLog: Logger,
    val router: Navigator,
    val useCase: TestService
) : BaseViewModel() {

    //
    // States
    //

    /**
     * UI state of the message list
     */
    data class State(
        var messageIdToFlash: Int = -1
    )

    /**
     * A single mutable state shared with the sent tab; messageIdToFlash stays -1 unless a positive
     * message id is waiting to be shown.
     */
    val state = State()

    /**
     * Emits when a message has to be flashed
     */
    val flashMessage = PublishSubject.create<Unit>()

    /**
     * Logged once per view model instance, so recreation of the view alone does not log again.
     */
    init {

        // Record the screen in the crash log
        crashLog.logInfo(title = "SCREEN: Message list")
    }

    companion object {
        /**
         * The result key is built from this class, so the senders (reply and compose screens)
         * and the list share it.
         */
        val TAG: String = MessageListViewModel::class.toString()
    }
}
