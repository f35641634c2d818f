package app.profile

import app.navigation2.Navigator
import util.nullable.OptionalResult
import app.rx.ObservableStream
import app.session2.UserService
import app.util2.Logger
import content2.Item
import mediaui.BottomSheet
import koin.android.AndroidInstanceResolver
import ui.base.TaskViewModel
import android.net.Uri
import app.factory.Screen
import app.factory.UrlScreenFactory
import app.navigation2.BaseFragmentEntry
import app.progress.Metrics
import app.rx.CounterState
import app.rx.toSharedLazy
import app.rx.toSharedWithFallback
import app.rx.trackActivity

/**
 * Holds the profile screen state and exposes the router and user service to the screen's handlers.
 */
class ProfileViewModel(
    crashLog: Logger,
    val router: Navigator,
    val useCase: UserService
) : TaskViewModel() {
    /**
     * justRefreshed starts true so the first bind animates; the state is mutable and shared with
     * the binder and restore action.
     */
    data class State(
        var justRefreshed: Boolean = true,
        var shouldShowAbsoluteValues: Boolean = false,
        var sheet: BottomSheet.SheetState? = null
    )

    val state = State()

    init {
        crashLog.logInfo("SCREEN: Profile")
    }


    /**
     * Streams and fixed values the profile screen binds to, from the user profile to each button's
     * events.
     */
    data class Output(
        val userProfile: ObservableStream<AndroidInstanceResolver, OptionalResult<Item>>,
        val domain: String,
        val appVersion: String,
        val showAdminView: ObservableStream<AndroidInstanceResolver, Unit>,
        val signOut: ObservableStream<AndroidInstanceResolver, Unit>,
        val isLoading: ObservableStream<AndroidInstanceResolver, Boolean>,
        val webPortal: ObservableStream<AndroidInstanceResolver, Unit>,
        val clearDb: ObservableStream<AndroidInstanceResolver, Unit>
    )



    /**
     * What the profile screen feeds in: the swipe refreshes, the settings buttons' clicks and the
     * trigger of the first load.
     */
    data class ViewInput(
        val refreshSubject: ObservableStream<AndroidInstanceResolver, Unit>,
        val adminViewClickSubject: ObservableStream<AndroidInstanceResolver, Unit>,
        val signOutClickSubject: ObservableStream<AndroidInstanceResolver, Unit>,
        val goToWebPortalClickSubject: ObservableStream<AndroidInstanceResolver, Unit>,
        val clearDatabaseClickSubject: ObservableStream<AndroidInstanceResolver, Unit>,
        val loadGamificationSubject: ObservableStream<AndroidInstanceResolver, Unit>
    )

    /**
     * What the screen subscribes to: loadGamification loads the user (the whole [output]),
     * userBgImage opens the admin view, loadProfile tells whether a load runs, refreshData gives the
     * user's progress counts, toggleProgress signs out or opens the web portal, and infoImage emits
     * once the offline data has been cleared.
     */
    class ViewSetup(
        val output: Output,
        val loadGamification: ObservableStream<AndroidInstanceResolver, OptionalResult<Item>>,
        val userBgImage: ObservableStream<AndroidInstanceResolver, Unit>,
        val loadProfile: ObservableStream<AndroidInstanceResolver, Boolean>,
        val refreshData: ObservableStream<AndroidInstanceResolver, Metrics>,
        val toggleProgress: ObservableStream<AndroidInstanceResolver, Unit>,
        val infoImage: ObservableStream<AndroidInstanceResolver, Unit>,
        val txtAppVersion: String
    )

    /** The user last loaded, for the buttons that act on it. */
    var lastProfile: Item? = null

    /**
     * The first load shows the stored user and then the server's; each refresh asks the server
     * only. A failed load ends that load only.
     */
    fun viewSetup(input: ViewInput): ViewSetup {
        val activityIndicator = CounterState()
        val load = { fresh: Boolean ->
            useCase.loadPaged(fresh).trackActivity(activityIndicator)
                .toSharedWithFallback(ErrorFallbackHandler(ObservableStream.empty()))
        }
        val userProfile = ObservableStream.mergeOptional(
            input.loadGamificationSubject.flatMap { load(false) },
            input.refreshSubject.flatMap { load(true) }
        ).doOnNext { result -> result.value?.let { lastProfile = it } }
        // A click opens the admin view or the domain users, as the signed-in user may.
        val showAdminView = input.adminViewClickSubject.combineWith(userProfile, NavigationEventHandler(this))
        val signOut = input.signOutClickSubject.doOnNext { useCase.logout() }
        val webPortal = input.goToWebPortalClickSubject.doOnNext { openWebPortal() }
        // The click handler named for signing out clears the user service cache: the offline data.
        val clearDb = input.clearDatabaseClickSubject.doOnNext(SignOutClickHandler(this))
        val isLoading = activityIndicator.toSharedLazy()
        val output = Output(
            userProfile, useCase.getSessionId(), useCase.getAppVersion(), showAdminView, signOut,
            isLoading, webPortal, clearDb
        )
        return ViewSetup(
            output = output,
            loadGamification = userProfile,
            userBgImage = showAdminView,
            loadProfile = isLoading,
            refreshData = userProfile.filter { it.value?.owner != null }.map { it.value!!.owner!! },
            toggleProgress = ObservableStream.mergeOptional(signOut, webPortal),
            infoImage = clearDb,
            txtAppVersion = output.appVersion
        )
    }

    /**
     * Opens the user's page on the web portal (the link the user carries), where the profile is
     * edited too; nothing happens before the user is loaded or without a link that parses.
     */
    fun openWebPortal() {
        val link = lastProfile?.type ?: return
        val uri = runCatching { Uri.parse(link) }.getOrNull() ?: return
        router.push(BaseFragmentEntry(Screen.SELF_CONTAINED_WEBVIEW, UrlScreenFactory(uri)))
    }

    fun editProfile() = openWebPortal()
}
