/*
 * Holds the Navigator and UserService that the fragment's mapper classes receive through the view
 * model, plus the Input bundle of streams the fragment builds.
 */
package alvonix

import app.navigation2.Navigator
import app.session2.UserService
import infinite.InfiniteAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.ReplaySubject
import koin.android.AndroidInstanceResolver
import app.rx.ObservableStream
import ui.base.TaskViewModel
import users.DomainUser

class AlvoNixViewModel(
    val router: Navigator,
    val useCase: UserService
) : TaskViewModel() {

    /**
     * The streams the fragment wires in: search terms, last user ids, load-more requests, adapter
     * events, a first-load trigger and selected users.
     */
    data class Input(
        val refreshTrigger: ObservableStream<AndroidInstanceResolver, String>,
        val lastUserId: ReplaySubject<Int>,
        val requestRowsTrigger: ObservableStream<AndroidInstanceResolver, Boolean>,
        val updateTableView: PublishSubject<InfiniteAdapter.Event>,
        val permissionTrigger: ObservableStream<AndroidInstanceResolver, Unit>,
        val domainUserSelected: ObservableStream<AndroidInstanceResolver, DomainUser>
    )
}
