/*
 * Holds the message draft that selections are added to, a relay that signals recipient changes,
 * and searchRelay and selectionRelay, which track search activity and search errors.
 */
package app.recipients

import drafts.MessageDraft
import app.navigation2.Navigator
import app.session2.TestService
import app.rx.CounterState
import app.rx.ErrorObservable
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.base.TaskViewModel

class RecipientsViewModel(
    val router: Navigator,
    val schedulers: AuthRepository,
    val useCase: TestService
) : TaskViewModel() {

    /**
     * Starts with an empty, mutable recipient list.
     */
    var state: MessageDraft = MessageDraft(recipients = arrayListOf())

    val recipientsRelay = PublishSubject.create<Unit>()
    val searchRelay = CounterState()

    val selectionRelay = ErrorObservable()

}
