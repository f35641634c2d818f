/*
 * Chooses the first screen from whether the session use case is active, then listens on the event
 * bus for session events and replaces or pushes screens in response. Two flags gate the handlers:
 * briteTia, set only by a client-too-old event, makes the destroyed, sign-out, terms and later
 * client-too-old handlers do nothing, and termsPending keeps at most one delayed terms push
 * outstanding until the terms fragment's dismiss callback clears it through TermsResetAction.
 * Every registration id is kept so onCleared can unregister them all.
 */
package app.factory

import android.os.Handler
import android.os.Looper
import android.view.View
import app.deeplink.DeepLinker
import app.navigation2.BaseFragmentEntry
import app.navigation2.ContainedFragment
import app.navigation2.Navigator
import app.session2.Checkable
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import java.util.UUID
import ui.base.TaskViewModel

class SessionPresenter(
    val router: Navigator,
    val eventBus: EventBus,
    val deepLinker: DeepLinker,
    val useCase: Checkable
) : TaskViewModel() {

    data class State(var fullScreenView: View? = null)

    public override fun onCleared() {
        disposables.dispose()
        /**
         * Every subscription id is kept, so every handler registered is removed
         * here.
         */
        subscriptionIds.forEach { eventBus.unregister(it) }
    }

    var subscriptionId: UUID? = null
        set(value) {
            field = value
            value?.let { subscriptionIds.add(it) }
        }

    /**
     * Must stay declared above the init block: property initializers and init blocks run in source
     * order, and the subscriptionId setter adds to this list while init runs.
     */
    val subscriptionIds = mutableListOf<UUID>()

    var termsPending = false

    var briteTia = false

    val state: State = State()

    init {
        if (useCase.isActive()) {
            router.replace(
                ContainedFragment(Screen.MAIN_TABS, MainTabsProvider, R.id.dashboard_container),
                Navigator.NavOptions.Default
            )
        } else {
            router.replace(BaseFragmentEntry(Screen.LOGIN, LoginTypeProvider("")), Navigator.NavOptions.Default)
        }
        // Each register call sets subscriptionId, whose setter keeps every id in subscriptionIds.
        subscriptionId =
            eventBus.register("com.epignosishq.action.USER_SESSION.SIGN_IN_SUCCESS") {
                deepLinker.handlePendingLink()
            }
        subscriptionId =
            eventBus.register("com.epignosishq.action.USER_SESSION.DESTROYED") {
                if (!briteTia) {
                    router.replace(
                        ContainedFragment(Screen.MAIN_TABS, MainTabsProvider, R.id.dashboard_container),
                        Navigator.NavOptions.Default
                    )
                }
            }
        subscriptionId =
            eventBus.register("com.epignosishq.action.USER_SESSION.SIGN_OUT") {
                if (!briteTia) {
                    deepLinker.clearPending()
                    router.replace(BaseFragmentEntry(Screen.LOGIN, LoginTypeProvider("")), Navigator.NavOptions.Default)
                }
            }
        subscriptionId =
            eventBus.register("com.epignosishq.action.USER_SESSION.TERMS") {
                if (!termsPending && !briteTia) {
                    termsPending = true
                    // Delays the terms push by 1000 ms on the main looper; termsPending is set
                    // first, so further terms events in the meantime schedule nothing.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable(TermsScreenFactory(this)), 1000)
                }
            }
        subscriptionId =
            eventBus.register("com.epignosishq.action.CLIENT_TOO_OLD") {
                if (!briteTia) {
                    // Nothing in this class clears this flag, so once the client-too-old screen is
                    // shown, later session events do not replace it here.
                    briteTia = true
                    router.replace(BaseFragmentEntry(Screen.CLIENT_TOO_OLD, ChatFactory), Navigator.NavOptions.Default)
                }
            }
    }
}
