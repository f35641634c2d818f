/*
 * Loads a folder's messages through the service, wraps each one as a MessageItem and keeps the
 * last loaded list in messages, which successful deletes then shrink. A load is subscribed on the
 * io() scheduler of schedulers. It first emits the list held when it was called, then the new
 * list, which also replaces messages; for three returned entries, messages becomes a new list of
 * three items. The fragment passes a RefreshParams on each refresh and reads messages again after
 * a successful delete.
 */
package app.messages

import app.domain.message.MessageFolder
import app.media.QuestionViewState
import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import app.session2.TestService
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import messages.MessageItem
import ui.base.TaskViewModel

/**
 * View model of one message folder tab: loads the folder's messages, opens and deletes them.
 */
abstract class MessagesFolderPresenter(
    val router: Navigator,
    val schedulers: AuthRepository,
    val useCase: TestService
) : TaskViewModel() {

    /**
     * reload is passed to the service's loadSections call, and the fragment reads messageIdToFlash
     * to set the adapter's highlight before the list arrives.
     */
    data class RefreshParams(
        var reload: Boolean = false, // load from the server instead of the stored messages only
        override var triggeredByUser: Boolean = false,
        var messageIdToFlash: Int? = null
    ) : QuestionViewState(reload, triggeredByUser)

    /**
     * The outcome of a delete; the message leaves [messages] only on success.
     */
    data class DeleteResult(val success: Boolean, val message: MessageItem)

    /**
     * One shared instance, updated in place by every refresh.
     */
    val refreshParams = RefreshParams()

    /**
     * The messages shown, as last loaded.
     */
    var messages: MutableList<MessageItem> = mutableListOf()

    /**
     * The folder's messages; a failed load is reported to [errors] and keeps the list shown.
     */
    fun loadMessages(
        folder: MessageFolder,
        params: RefreshParams,
        errors: ErrorObservable,
        loading: CounterState
    ): ObservableStream<AndroidInstanceResolver, List<MessageItem>> =
        useCase.loadSections(folder, params.reload)
            .subscribeOn(schedulers.io())
            .map<List<MessageItem>> { list -> list.map { MessageItem(it) }.toMutableList().also { messages = it } }
            .trackError(errors)
            .trackActivity(loading)
            .startWithElement(messages)

    /**
     * Calls useCase.isCompleted with the message id on the io() scheduler; a true answer removes
     * the message from messages before the result is emitted, so the list is already shorter when
     * the fragment reads it.
     */
    fun deleteMessage(message: MessageItem): Observable<DeleteResult> =
        useCase.isCompleted(message.id)
            .subscribeOn(schedulers.io())
            .map { success ->
                if (success) messages.remove(message)
                // The same MessageItem is returned whatever the outcome, so the fragment can undim
                // it on failure as well as on success.
                DeleteResult(success, message)
            }
}
