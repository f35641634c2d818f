/*
 * Holds the SSO integration URL and reports a sign-in failure by setting a Session2.Error result
 * under TAG and popping the screen.
 */
package app.sso

import app.deeplink.DeepLinker
import app.navigation2.Navigator
import app.signin.SignInErrorCode
import app.signin.Session2
import ui.base.TaskViewModel

class SsoViewModel(
    val router: Navigator,
    private val deepLinker: DeepLinker
) : TaskViewModel() {
    companion object {
        /**
         * TAG is also the result key SsoWebViewClient uses when it returns a token.
         */
        val TAG = SsoViewModel::class.toString()
    }

    val state = State()

    data class State(var ssoIntegrationUrl: String? = null)

    override fun onCleared() {
        deepLinker.clear()
        disposables.dispose()
    }

    fun showError(code: SignInErrorCode) {
        router.setResult(TAG, Session2.Error(code))
        router.pop()
    }
}
