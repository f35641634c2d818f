package app.login

import android.webkit.CookieManager
import java.util.regex.Pattern
import app.util2.Logger
import download.DownloadItem
import app.navigation2.Navigator
import app.navigation2.ContainedFragment
import app.factory.Screen
import app.factory.MainTabsProvider
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.LoginResult
import app.report.Branch
import app.report.DomainInfo
import app.signin.Session2
import app.deeplink.DeepLinker
import ui.base.TaskViewModel
import com.ixnolor.android.application.R

class LoginViewModel(
    crashLog: Logger,

    /**
     * Configuration for the login process
     */
    val config: DownloadItem,

    /**
     * Main App router
     */
    val router: Navigator,

    /**
     * Helper class used to route deep links
     */
    val deepLinker: DeepLinker,

    /**
     * Service class used for "Business Logic"
     */
    val useCase: AccountService
) : TaskViewModel() {

    /**
     * Logged once per view model creation, so each opening of the login screen leaves one entry.
     */
    init {
        crashLog.logInfo("SCREEN: Login")
    }

    /**
     * The domain the user is in process of logging into.
     *
     * A part of temporary data captured by the view model.
     */
    var selectedDomain: DomainInfo? = null

    /**
     * The session spanning the login process
     */
    var authSession: Session2? = null

    /**
     * Whether the one-time check in [ShownOnceFunction] has already run
     */
    var shownOnce = false

    /**
     * The selected state of this view model.
     */
    var state: LoginState? = null

    /**
     * Shared parameter state refereced by the domain and username flow
     */
    var awaitingInput = true

    /**
     * Set to true at construction and never changed by this class.
     */
    var started = true

    // State variables

    /**
     * The initial state, chosen from the configuration.
     *
     * @see LoginState, possible state information.
     */
    val initialState: LoginState = if (config.fixedDomain.isNotEmpty()) LoginState.IdleState else LoginState.StartingState
    /**
     * Starts at the configured initial state; callers replace it as the login advances.
     */
    var currentState: LoginState = initialState
    val formState = LoginFormState()

    /**
     * Mutable form values shared by the domain and login tasks; the login type decides which
     * service calls they make.
     */
    class LoginFormState(
        var loginInfo: LoginInfo = LoginInfo("", null, "", ""),
        var branches: List<Branch> = emptyList(),
        var loginType: LoginMode = LoginMode.DEFAULT
    )
    data class LoginInfo(var domain: String, var branch: Branch?, var username: String, var password: String)

    /**
     * Screen states; IdleState is used when the domain is fixed, StartingState when the user must
     * enter one.
     */
    sealed class LoginState {
        object IdleState : LoginState()
        object StartingState : LoginState()
        data class SsoOnlyState(val loginError: LoginResult?) : LoginState()
        data class SsoOnlyWithBranchSelectionState(val domainInfo: DomainInfo?) : LoginState()

        /**
         * Login form state object
         *
         * @property domainInfo Optional data about the domain being logged into
         */
        data class CredentialsEntryState(val domainInfo: DomainInfo?) : LoginState()
    }

    /**
     * Domain lookup task, run with the entered domain.
     */
    internal val domainFlow: Task<String, DomainResult> =
        createTask { domain: String ->
            when (formState.loginType) {
                // A fixed domain uses the domain stored in the form, not the task argument, and
                // yields the result of switching to it.
                LoginMode.FIXED_DOMAIN -> useCase.loginWithToken(formState.loginInfo.domain).map { it.domainSetResult }
                // The other modes switch to the entered domain.
                LoginMode.DEFAULT, LoginMode.WITH_PRESET -> useCase.switchTo(domain)
            }
        }

    /**
     * Login task, run with the entered credentials.
     */
    internal val loginFlow: Task<LoginInfo, DomainResult> =
            createTask { loginInfo: LoginInfo ->
                when (formState.loginType) {
                    // A fixed domain signs in on that domain; its sign-in result is the one shown.
                    LoginMode.FIXED_DOMAIN -> useCase.registerWithCode(loginInfo.domain, loginInfo.username, loginInfo.password).map { it.loginResult ?: it.domainSetResult }
                    LoginMode.DEFAULT, LoginMode.WITH_PRESET -> useCase.login(loginInfo.username, loginInfo.password)
                }
            }

    /**
     * Reacts to a finished domain or login task; only failures and pending logins cause side
     * effects here.
     */
    fun handleState(result: DomainResult) {
        when (result) {
            is DomainResult.Failure -> {
                // A fixed domain never refreshes after a failure; the other modes refresh the use
                // case so a retry starts from fresh data.
                val shouldRefresh = when (formState.loginType) {
                    LoginMode.DEFAULT, LoginMode.WITH_PRESET -> true
                    LoginMode.FIXED_DOMAIN -> false
                }
                if (shouldRefresh) {
                    useCase.refresh()
                }
            }

            // A pending login means credentials were accepted; the login screen replaces the whole
            // stack with the main tabs, the pop-up with a fixed domain stays put.
            DomainResult.Pending -> when (formState.loginType) {
                LoginMode.DEFAULT, LoginMode.WITH_PRESET -> {
                    router.replace(ContainedFragment(Screen.MAIN_TABS, MainTabsProvider, R.id.dashboard_container), Navigator.NavOptions.Default)
                }
                else -> {}
            }

            // No action for these results
            is DomainResult.DomainSet, is DomainResult.BranchSet -> Unit
            // Listed so the when stays exhaustive over DomainResult.
            DomainResult.Empty -> Unit
        }
    }

    companion object {
        /**
         * Finds the PHP session id in the cookies for [host].
         *
         * @param host Host to look for session id in cookie
         * @return Session ID if found or empty string; null when the configuration disables it or there are no cookies
         */
        fun LoginViewModel.findSessionId(host: String): String? = if (this.config.isSessionCookieDisabled()) {
            // A disabled session cookie yields null so callers can tell it apart from "no id
            // found" (empty string).
            null
        } else {
            val cookies = CookieManager.getInstance().getCookie(host)
            if (cookies == null) {
                null
            } else {
                // Takes the characters after the first PHPSESSID= up to the first non-word
                // character, e.g. "a=1; PHPSESSID=ab12; b=2" gives "ab12".
                val matcher = Pattern.compile("^.*PHPSESSID=([\\w\\d]*).*$").matcher(cookies)
                if (matcher.find() && matcher.groupCount() > 0 && matcher.group(1) != null) {
                    matcher.group(1) ?: ""
                } else {
                    ""
                }
            }
        }
    }
}
