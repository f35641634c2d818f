package app.course.permissions

import app.domain.message.MessageFolder
import app.factory.Screen
import app.navigation2.Navigator
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.util2.Logger
import concurrent.schedulers.AuthRepository
import content.IxnoLorApi
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import ui.base.TaskViewModel

/**
 * The View Model of the main tabs after sign-in: which tabs the user may use, the unread messages
 * on the messages tab, and the tab shown.
 *
 * @param api the platform's client, for the user's permissions and messages
 * @param router the router that opens each tab's screen in the tabs' container
 */
class MainTabsViewModel(
    crashLog: Logger,
    private val api: IxnoLorApi,
    private val schedulers: AuthRepository,
    val router: Navigator
) : TaskViewModel() {

    /**
     * The tabs a user may lack: messages and discussions.
     */
    data class MainTabsPermissions(val canUseMessages: Boolean, val canUseDiscussions: Boolean)

    /**
     * The selected tab's index, -1 before the first.
     */
    data class State(var selectedIndex: Int = -1)

    data class Output(
        val permissions: ObservableStream<AndroidInstanceResolver, MainTabsPermissions>,
        val unreadMessages: ObservableStream<AndroidInstanceResolver, Int>,
        val selectedTab: ObservableStream<AndroidInstanceResolver, Int>
    )

    val state = State()

    /**
     * Set once the first tab has been opened.
     */
    var isInitialized = false

    /**
     * The tabs shown, in order; the user's permissions take some out.
     */
    var visibleTabs: List<Screen> = ALL_TABS

    init {
        crashLog.logInfo("SCREEN: Main tabs")
    }

    /**
     * Each refresh reads the user's permissions again, and its unread messages when the messages
     * tab is there; the first refresh opens the first tab, a tab click opens that tab.
     */
    fun transform(
        refreshes: ObservableStream<AndroidInstanceResolver, Unit>,
        tabClicks: ObservableStream<AndroidInstanceResolver, Int>
    ): Output {
        val permissions = refreshes.asObservable().switchMap {
            api.fetchUserProfile()
                .subscribeOn(schedulers.io())
                .map { profile ->
                    MainTabsPermissions(
                        canUseMessages = profile.permissions?.isReadable == true,
                        canUseDiscussions = profile.permissions?.isActive == true
                    )
                }
                .doOnNext { allowed ->
                    visibleTabs = ALL_TABS.filter {
                        (it != Screen.MESSAGES || allowed.canUseMessages) && (it != Screen.DISCUSSIONS || allowed.canUseDiscussions)
                    }
                }
                .onErrorResumeNext { Observable.empty() }
        }.share()
        val unread = permissions.filter { it.canUseMessages }.switchMap {
            api.fetchMessages(MessageFolder.inbox)
                .map { inbox -> inbox.messages.orEmpty().count { it.viewed != true } }
                .onErrorResumeNext { Observable.empty() }
        }
        val selections = Observable.merge(
            refreshes.asObservable().map(ResultRefreshHandler(this)).filter(TabsReadyFilter(this)),
            tabClicks.asObservable()
        ).doOnNext(TabSelectionHandler(this)).map { state.selectedIndex }
        return Output(permissions.toSharedLazy(), unread.toSharedLazy(), selections.toSharedLazy())
    }

    companion object {
        val ALL_TABS = listOf(Screen.COURSE_LIST, Screen.UNIFIED_SEARCH, Screen.MESSAGES, Screen.DISCUSSIONS, Screen.PROFILE)
    }
}

/**
 * The tab shown first: the courses.
 */
fun getInitialTabIndex(owner: MainTabsViewModel): Int = owner.visibleTabs.indexOf(Screen.COURSE_LIST).coerceAtLeast(0)
