/*
 * Holds router, account service, typed email and loading counter.
 */
package passwordreset

import app.navigation2.Navigator
import app.rx.CounterState
import app.session2.AccountService
import ui.base.TaskViewModel

class PasswordResetViewModel(
    val router: Navigator,
    val useCase: AccountService
) : TaskViewModel() {

    /**
     * Empty until the first edit.
     */
    var email = ""
    val loading = CounterState()

}
