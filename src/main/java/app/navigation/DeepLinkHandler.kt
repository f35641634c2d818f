/*
 * Turns a deep link's host and path into a chain of course screens and drives navigation to them,
 * gated on whether the link's host and company match the stored session id. open parses the path,
 * checks the host and records a now() timestamp. The first handlePendingLink call then opens the
 * main tabs, and a later call within 300 units of that timestamp replaces the stack with the
 * stored course screens. The popup, deferred-check and pending-resume flags are shared by all
 * entry points and cleared through resetState.
 */
package app.navigation

import app.deeplink.DeepLinker
import app.extensions.normalizePath
import app.extensions.now
import app.factory.CourseDetailsProvider
import app.factory.UnitProvider
import app.factory.DomainProvider
import app.factory.LoginTypeProvider
import app.factory.MainTabsProvider
import app.factory.Screen
import app.navigation.DeepLinkHandler.DeepLinkDestination.CourseDetails
import app.navigation.DeepLinkHandler.DeepLinkDestination.CourseUnit
import app.navigation2.BaseFragmentEntry
import app.navigation2.ContainedFragment
import app.navigation2.FragmentId
import app.navigation2.Navigator
import app.platform.Platform
import app.session2.UserService
import app.util2.Logger
import com.ixnolor.android.application.R
import download.DownloadItem

class DeepLinkHandler(
    val router: Navigator,
    val config: DownloadItem,
    val crashLog: Logger,
    val profileUseCase: UserService
) : DeepLinker {

    /**
     * Each destination records the fragment id to show; a unit also carries its course id so the
     * unit screen can be built from both.
     */
    sealed class DeepLinkDestination(open val screenId: FragmentId) {
        data class CourseDetails(
            override val screenId: FragmentId,
            val courseId: Int,
        ) : DeepLinkDestination(screenId)

        data class CourseUnit(
            override val screenId: FragmentId,
            val unitId: Int,
            val courseId: Int,
        ) : DeepLinkDestination(screenId)
    }

    /**
     * Gates resume and handlePendingLink; both return immediately while it is false.
     */
    var hasValidDeepLink = false
    var loginPopupPending = false
    var deferredLoginCheck = false
    var resumePending = false
    var domain: String? = null
    var mainTabsOpened = false
    /**
     * Set from now() when a link is accepted and zero after a reset; the 300 window in resume and
     * handlePendingLink is measured from it.
     */
    var lastDeepLinkTime = 0
    val screenChain = mutableListOf<DeepLinkDestination>()

    /**
     * Clears all link state, then shows the login screen with an empty login type when the session
     * is not enabled.
     */
    fun onLaunch() {
        resetState()
        if (!Platform.instance.userSession.isEnabled()) {
            // Navigate to the default login screen
            router.replace(BaseFragmentEntry(Screen.LOGIN, LoginTypeProvider("")), Navigator.NavOptions.Default)
        }
    }

    override fun open(domain: String?, path: String?, skipLoginCheck: Boolean) {
        // A null or blank domain, or a null path, returns before any state is touched.
        if (domain.isNullOrBlank() || path == null) return

        // The resuming reset keeps resumePending and turns an open login popup into a deferred
        // check before the popup flag is cleared.
        resetState(isResuming = true)
        this.domain = domain

        screenChain.clear()

        val pathItems = path.normalizePath().split("/")

        // The path must start with an empty segment and have a second one. For example
        // "/course/12" splits to ["", "course", "12"], size 3, and gives one CourseDetails for 12,
        // while "/course/12/unit/7" has size 5 and gives CourseDetails then CourseUnit with unit 7
        // and course 12.
        val screens: List<DeepLinkDestination> = if (pathItems.getOrNull(0)?.isEmpty() != false && pathItems.size > 1) {
            when (pathItems[1].lowercase()) {
                "course" -> pathItems.getOrNull(2)?.toIntOrNull()?.let { courseId ->
                    when (pathItems.size) {
                        // Size 4 means a trailing slash, so the fourth segment must be blank or
                        // nothing is opened.
                        3, 4 -> if (pathItems.getOrNull(3).isNullOrBlank()) listOf(CourseDetails(Screen.COURSE_DETAILS, courseId)) else emptyList()
                        // Sizes 5 and 6 need "unit" as the fourth segment and a numeric fifth; for
                        // size 6 the sixth segment must be blank.
                        5, 6 -> when {
                            pathItems.getOrNull(5).isNullOrBlank() -> {
                                val unit = pathItems.getOrNull(4)?.toIntOrNull()
                                if (unit != null && pathItems.getOrNull(3) == "unit") {
                                    listOf(
                                        CourseDetails(Screen.COURSE_DETAILS, courseId),
                                        CourseUnit(Screen.COURSE_UNIT, unit, courseId)
                                    )
                                } else {
                                    emptyList()
                                }
                            }

                            else -> emptyList()
                        }

                        else -> emptyList()
                    }
                } ?: emptyList()

                "message" -> pathItems.getOrNull(2).orEmpty().let { messageId ->
                    if (messageId == "create") emptyList()
                    else messageId.toIntOrNull()?.let { emptyList<DeepLinkDestination>() } ?: emptyList()
                }

                "discussion" -> pathItems.getOrNull(2).orEmpty().let { postId ->
                    if (postId == "create") emptyList()
                    else postId.toIntOrNull()?.let { emptyList<DeepLinkDestination>() } ?: emptyList()
                }

                else -> emptyList()
            }
        } else {
            emptyList()
        }

        screenChain.addAll(screens)

        crashLog.logInfo("DEEP LINK Domain: $domain DeepLinkAccessibleScreenChain: $screenChain")

        // A usable host has more than two labels and none of them is empty
        hasValidDeepLink = domain.split(".").takeIf { it.size > 2 }?.none { it.isEmpty() } ?: false

        // For example "a.example.com" passes with three non-empty labels, while "example.com" or
        // "a..com" fail and all state is reset.
        if (!hasValidDeepLink) {
            resetState()
            return
        }

        // Starts the window that resume and handlePendingLink compare against.
        lastDeepLinkTime = now()

        // With the check on and the session not enabled, the link is dropped when its host or
        // company differs from the stored session id.
        if (!skipLoginCheck) {
            if (!Platform.instance.userSession.isEnabled()) {
                val sessionId = profileUseCase.getSessionId()
                if (isDifferentHost(sessionId)) {
                    resetState()
                    return
                }
                if (isDifferentCompany(sessionId) && !Platform.instance.userSession.isEnabled()) {
                    resetState()
                    return
                }
            }
            // Also reached when the session is enabled, so login is shown carrying this link's
            // domain.
            router.replace(BaseFragmentEntry(Screen.LOGIN, LoginTypeProvider(this.domain.orEmpty())), Navigator.NavOptions.Default)
        }
    }

    fun onBackground() {
        resumePending = true
    }

    /**
     * Clears the popup and deferred flags. The link is kept only if screens were parsed and fewer
     * than 300 units have passed; otherwise everything is reset.
     */
    override fun resume() {
        if (!hasValidDeepLink) return

        resumePending = false
        loginPopupPending = false
        deferredLoginCheck = false

        if (screenChain.isNotEmpty() && now() - lastDeepLinkTime < 300) {
            return
        }

        resetState()
    }

    /**
     * Does nothing without a valid link or while a login popup is open.
     */
    override fun handlePendingLink() {
        if (!hasValidDeepLink) return

        if (loginPopupPending) return

        // Host is checked before company. On a mismatch, a disabled session drops the link and an
        // enabled one asks for login through the popup.
        if (isDifferentHost()) {
            if (!Platform.instance.userSession.isEnabled()) {
                resetState()
            } else {
                showLoginPopup()
            }
            return
        }
        if (isDifferentCompany()) {
            if (!Platform.instance.userSession.isEnabled()) {
                resetState()
            } else {
                showLoginPopup()
            }
            return
        }

        if (now() - lastDeepLinkTime >= 300 || screenChain.isEmpty()) {
            resetState()
            return
        }

        // First call opens the main tabs in the dashboard container; the next call inside the
        // window maps the stored chain to fragment entries.
        if (mainTabsOpened) {
            val tabScreens = screenChain.map {
                when (it) {
                    is CourseDetails -> {
                        BaseFragmentEntry(Screen.COURSE_DETAILS, CourseDetailsProvider(it.courseId, null))
                    }

                    is CourseUnit -> {
                        BaseFragmentEntry(Screen.COURSE_UNIT, UnitProvider(it.courseId, it.unitId))
                    }
                }

            }.toTypedArray()
            // The entries are copied into an array before the reset clears screenChain, so they
            // survive it.
            resetState()
            if (tabScreens.isNotEmpty()) {
                router.replaceAll(*tabScreens, navOptions = Navigator.NavOptions.Screen(Screen.MAIN_TABS))
            }
        } else {
            mainTabsOpened = true
            router.replace(ContainedFragment(Screen.MAIN_TABS, MainTabsProvider, R.id.dashboard_container), Navigator.NavOptions.Default)
        }
    }

    fun onResumeHandled() {
        if (resumePending) {
            resumePending = false
        }
    }

    /**
     * A denied login drops the link. A successful one retries handlePendingLink only when a popup
     * was open as a new link arrived.
     */
    fun onLoginFinished(denied: Boolean) {
        val cancelled = denied
        if (cancelled) {
            resetState()
            return
        }
        if (deferredLoginCheck) {
            deferredLoginCheck = false
            handlePendingLink()
        }
    }

    override fun clear() {
        resetState()
    }

    override fun clearPending() {
        resetState()
    }

    fun onBackPressed() {
        resetState()
        router.pop()
    }

    /**
     * Cancelling and closing the popup are both treated as a denied login.
     */
    override fun onCancelled() = onLoginFinished(denied = true)

    override fun onLoginPopupClosed() = onLoginFinished(denied = true)

    override fun setLoginPopupOpen(open: Boolean) {
        loginPopupPending = open
    }

    /**
     * The order matters here: deferredLoginCheck reads loginPopupPending before that flag is set
     * false.
     */
    fun resetState(isResuming: Boolean = false) {
        resumePending = if (isResuming) resumePending else false
        deferredLoginCheck = if (isResuming) loginPopupPending else false
        hasValidDeepLink = false
        loginPopupPending = false
        mainTabsOpened = false
        domain = null
        lastDeepLinkTime = 0
        screenChain.clear()
    }

    /**
     * Vendor example "acme-x.exampleacademy.com" splits on '-' into two parts and gives "acme". A
     * plain host needs more than three labels: "acme.app.example.com" gives "acme", while
     * "app.example.com" gives an empty name.
     */
    fun extractCompanyName(domainName: String): String {
        // Vendor-hosted domains separate the company name with '-'
        val (delimiter, splitIndex) = if (isVendorHost(domainName)) '-' to 1 else '.' to 3
        val chunk = domainName.split(delimiter)
        return if (chunk.size <= splitIndex) "" else chunk[0]
    }

    /**
     * A vendor host reduces to its second label. Any other host with more than three labels drops
     * its first label, so "acme.app.example.com" becomes "app.example.com".
     */
    fun normalizeHost(domainName: String): String {
        return when {
            isVendorHost(domainName) -> {
                val chunk = domainName.split(".")
                if (1 <= chunk.lastIndex) chunk[1] else domainName
            }

            domainName.split(".").size > 3 -> domainName.substring(domainName.indexOf('.') + 1)
            else -> domainName
        }
    }

    /**
     * Uses the stored session id when none is passed, and compares with an empty domain when none
     * is set.
     */
    fun isDifferentCompany(newSesionId: String? = null): Boolean =
        extractCompanyName(newSesionId ?: profileUseCase.getSessionId()) != extractCompanyName(domain.orEmpty())

    fun isDifferentHost(newSesionId: String? = null): Boolean =
        normalizeHost(newSesionId ?: profileUseCase.getSessionId()) != normalizeHost(domain.orEmpty())

    /**
     * A host counts as vendor when its second-to-last label, ignoring case, is exampleacademy;
     * single-label names never do.
     */
    fun isVendorHost(domainName: String): Boolean {
        val domainParts = domainName.split(".")
        if (domainParts.size <= 1) return false
        return domainParts[domainParts.size - 2].lowercase().let { it == "exampleacademy" }
    }

    /**
     * While a resume is pending or a deferred check is set, this pops the current screen instead
     * of stacking a popup. Otherwise it marks the popup open and pushes it with the link's domain.
     */
    fun showLoginPopup() {
        if (resumePending) {
            router.pop()
            return
        }
        if (deferredLoginCheck) {
            router.pop()
            return
        }
        loginPopupPending = true
        router.push(BaseFragmentEntry(Screen.LOGIN_POP_UP, DomainProvider(this.domain.orEmpty())))
    }
}
