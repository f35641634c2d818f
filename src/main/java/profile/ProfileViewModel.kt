/*
 * The screen builds an Input from its streams and calls prepare, then binds the Output it gets
 * back. Each refresh event starts two independent loads, one for the profile and one for the
 * events. Both loads read the profile field at that moment, so profile must be set before the
 * first refresh. The two loads feed one activity counter and one error collector, so a single
 * loading flag and a single error stream cover both.
 */
package profile

import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedIgnoringErrors
import app.rx.toSharedLazy
import app.rx.trackActivity
import app.rx.trackError
import app.session2.UserService
import com.ixnolor.android.core.domain.entities.user.responses.UserEvent
import content2.Item
import koin.android.AndroidInstanceResolver
import ui.base.TaskViewModel
import users.UserInfo
import util.nullable.OptionalResult

/**
 * Another user's profile: the user picked in the domain users list, loaded from the server with
 * the user's events.
 */
class ProfileViewModel(
    val userService: UserService,
    val router: Navigator
) : TaskViewModel() {

    /** The user whose profile is shown, set before the screen is created. */
    var profile: UserInfo? = null

    /** Whether a load asked for by the screen has not been bound yet. */
    var isLoading: Boolean = false

    /** Whether the statistics show counts rather than percentages. */
    var isSaving: Boolean = false

    /**
     * What the screen feeds in: each refresh request (the first load and swipes) and the back
     * button's clicks.
     */
    data class Input(
        val refreshChallenge: ObservableStream<AndroidInstanceResolver, Unit>,
        val backPressed: ObservableStream<AndroidInstanceResolver, Unit>
    )

    /**
     * What the screen binds: the loaded profile, the domain, the user's events, the back
     * navigation, the load errors and whether a load runs.
     */
    class Output(
        val userProfile: ObservableStream<AndroidInstanceResolver, Item>,
        val domain: String,
        val events: ObservableStream<AndroidInstanceResolver, List<UserEvent>>,
        val onBackPressed: ObservableStream<AndroidInstanceResolver, Unit>,
        val error: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>,
        val isLoading: ObservableStream<AndroidInstanceResolver, Boolean>
    )

    /**
     * Each refresh loads the profile and the events of [profile] again; a failed load goes to the
     * error stream and ends that load only.
     */
    fun prepare(input: Input): Output {
        /**
         * A single indicator serves both loads, so isLoading reflects either of them.
         */
        val activityIndicator = CounterState()
        val errors = ErrorObservable()
        /**
         * flatMap does not cancel earlier inner streams, so a second refresh before the first one
         * ends leaves both loads running.
         */
        val userProfile = input.refreshChallenge.flatMap {
            // With no profile set, a refresh yields an empty stream instead of failing.
            val userId = profile?.getId() ?: return@flatMap ObservableStream.empty<Item>()
            // The service's loadUnit asks the server for a user's profile by id (fetchUserProfileById).
            userService.loadUnit(userId).trackActivity(activityIndicator).trackError(errors).toSharedIgnoringErrors()
        }
        val events = input.refreshChallenge.flatMap {
            val userId = profile?.getId() ?: return@flatMap ObservableStream.empty<List<UserEvent>>()
            userService.loadUserEvents(userId).trackActivity(activityIndicator).trackError(errors).toSharedIgnoringErrors()
        }
        /**
         * The domain is read only once, here, from the session id, and refreshes do not update it.
         * Each error is rewrapped in an OptionalResult, and the router pops only for back presses
         * that reach a subscriber, because doOnNext runs per emission.
         */
        return Output(
            userProfile = userProfile,
            domain = userService.getSessionId(),
            events = events,
            onBackPressed = input.backPressed.doOnNext { router.pop() },
            error = errors.errorStream().map { OptionalResult<Throwable?>(it.value) },
            isLoading = activityIndicator.toSharedLazy()
        )
    }
}
