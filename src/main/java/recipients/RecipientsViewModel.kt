/*
 * Holds the router and session repository for the recipient screen. It also holds three streams
 * the fragment uses: a refresh subject, a counter it binds as loading state, and an error stream
 * for failed searches.
 */
package recipients

import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.session2.SessionRepository
import ui.base.TaskViewModel
import io.reactivex.rxjava3.subjects.PublishSubject

class RecipientsViewModel(
    val router: Navigator,
    val useCase: SessionRepository
) : TaskViewModel() {
    val refreshSubject = PublishSubject.create<Unit>()
    val clearSubject = CounterState()
    val retrySubject = ErrorObservable()
}
