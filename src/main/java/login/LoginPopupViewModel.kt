/*
 * Holds the popup's login domain, logs the screen on creation and marks the popup closed in the
 * DeepLinker when cleared.
 */
package login

import app.util2.Logger
import app.deeplink.DeepLinker
import ui.base.TaskViewModel

class LoginPopupViewModel (
    crashLog: Logger,
    private val deepLinker: DeepLinker): TaskViewModel() {

    init {
        crashLog.logInfo("SCREEN: Login Pop-Up")
    }

    data class State(var domain: String = "")

    val state = State()

    override fun onCleared() {
        deepLinker.setLoginPopupOpen(false)
        disposables.dispose()
    }
}
