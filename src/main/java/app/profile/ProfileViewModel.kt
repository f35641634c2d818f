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


}
