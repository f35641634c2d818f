/*
 * Shows admin statistics on a swipe-to-refresh screen, plus a users button that is shown only when
 * the loaded profile grants download permission. Each refresh restarts two use-case loads, merged
 * into one profileAndStats stream of partial items. Several subscribers read that stream to fill
 * the views, toggle the button, feed an item count and drive navigation. Progress and errors go
 * back to the SwipeRefreshController, whose onRefresh callback uses errorShown to keep the
 * container hidden after an error. It stays hidden until a callback brings a nonzero loading count
 * and no throwable.
 */
package app.admin.statistics

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.admin.statistics.AdminViewModel.ProfileAndStats
import app.audio.recorder.EmptyOrErrorView
import app.factory.AlvoNixProvider as NoScreenArgs
import app.factory.Screen
import app.navigation2.BaseFragmentEntry
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import io.reactivex.rxjava3.kotlin.addTo as attachTo
import app.rx.toSharedLazy as toObservableShare
import app.rx.startWithElement as toStreamWithDefault
import com.jakewharton.rxbinding4.view.clicks
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentAdminViewBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.rx.trackError as trackErrors
import io.reactivex.rxjava3.core.Observable
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.rx.trackActivity as trackProgress
import stats.StatsSummary
import statistics.systemOverview
import statistics.todayStats
import statistics.weekStats
import util.nullable.OptionalResult
import app.media.SwipeRefreshController

/**
 * Admin view fragment.
 */
internal class AdminStatisticsFragment : BaseAdminFragment(R.layout.fragment_admin_view) {


    // Shared view-model
    private val viewModel: AdminViewModel by viewModel()

    // View binding
    private val binding: FragmentAdminViewBinding by viewBinding(FragmentAdminViewBinding::bind)

    // Stats container
    val statisticsContainer: ViewGroup
        get() = binding.statisticsContainer

    // State handler
    private lateinit var viewsHandler: SwipeRefreshController


    /** Shows/Hides the users view button */
    fun updateUsersButton(visible: Boolean, animated: Boolean) {
        // A zero duration when not animated makes the fade and its start and end actions take
        // effect at once, which the initial hidden state in onViewCreated depends on.
        val animDuration =
            if (!animated) 0L else resources.getInteger(R.integer.profile_admin_animation_duration).toLong()
        val alpha = if (visible) 1f else 0f
        // The container fades while the button is made VISIBLE before a fade-in and GONE only
        // after a fade-out ends, so the fade can be seen both ways.
        binding.viewUsersButtonContainer.animate().setDuration(animDuration).alpha(alpha).withStartAction {
            if (visible)
                binding.viewUsersButton.visibility = View.VISIBLE
        }.withEndAction {
            if (!visible)
                binding.viewUsersButton.visibility = View.GONE
        }

        // While the button shows, the refresh layout is both shifted and given a bottom margin
        // equal to the button container height; hiding sets both back to 0.
        val bottomMargin =
            if (visible) resources.getDimension(R.dimen.admin_view_users_button_container_height) else 0f

        binding.swipeRefreshLayout.animate().translationY(bottomMargin).setDuration(0)

        binding.swipeRefreshLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> { this.bottomMargin = bottomMargin.toInt() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPaddingOnLayout(binding.statsScrollView, null)

        // Hidden instantly, so the button appears only once a loaded profile grants download
        // permission.
        updateUsersButton(false, false)

        statisticsContainer.visibility = View.GONE


        // Initialize appearance view handler for swipe-refresh, empty result and error
        val unavailableView = EmptyOrErrorView.create(binding.root,
            imageResId = R.drawable.ic_info_no_results,
            labelText = getString(R.string.domain_statistics_unavailable)
        )

        val errorView = EmptyOrErrorView.create(binding.root,
            imageResId = R.drawable.ic_error_general,
            labelText = getString(R.string.domain_statistics_network_error)
        )

        viewsHandler = SwipeRefreshController(
            unavailableView,
            errorView,
            binding.swipeRefreshLayout,
            getString(R.string.tap_to_retry),
            disposables
        )

        // Should the fragment be animated on start?
        val shouldAnimate: Boolean = viewModel.let {
            // Read and then cleared, so only the first view created for this view model animates;
            // views created later show their data without animation.
            val animate = it.firstLoad
            it.firstLoad = false
            animate
        }

        // Start refresh observable
        val initOrDefaultRefresh = ObservableStream.mergeOptional(
            viewsHandler.refreshState,
            ObservableStream.just(Unit),
            null,
            null
        )

        // Counter used for loading progress
        val counter = CounterState()

        // Collects loading errors
        val errorObservable = ErrorObservable()

        // Load the profile and the statistics on every refresh
        val pagedSource = viewModel.useCase.loadPaged(true).map { ProfileAndStats(it.value, null) }
        // Only this source fills the stats slot, and only its work is counted by the progress
        // counter; pagedSource fills the profile slot without tracking.
        val currentUserSource = viewModel.useCase.loadCurrentUser()
            .map { ProfileAndStats(null, it) }
            .trackProgress(counter)
        // Each refresh emission switches to a fresh merged load and drops any earlier one still
        // running; the empty item comes first, and each later item carries only one of its two
        // fields.
        val profileAndStats = initOrDefaultRefresh.switchMap {
            Observable.merge(pagedSource, currentUserSource)
                .trackErrors(errorObservable)
                .toStreamWithDefault(ProfileAndStats(null, null))
        }

        val viewUserClicked =
            binding.viewUsersButton.clicks()
                .toObservableShare()

        val statusBarButtonClicked =
            binding.toolbar.leftButton.clicks().toObservableShare()

        // doOnNext pushes the users screen on every emission, whatever HasProfileCheck returned;
        // the Boolean is then dropped to Unit.
        val profileNavigationEvent = viewUserClicked.combineWith(profileAndStats, HasProfileCheck)
            .doOnNext { viewModel.router.push(BaseFragmentEntry(Screen.DOMAIN_USERS, NoScreenArgs)) }
            .map(IgnoreBooleanAction)

        // The pop runs inside map, so it happens before the subscriber below restores the primary
        // status bar color.
        val statusBarNavigationEvent = statusBarButtonClicked
            .map {
                viewModel.router.pop()
                Unit
            }

        val loadingObservable = counter.toObservableShare()
        val errorObservableWrapper = errorObservable.errorStream().map { OptionalResult<Throwable?>(it.value) }

        profileAndStats
            .subscribeOnNext {
                // The initial empty item and profile-only items end here and leave the views
                // unchanged; this return is also why the !! below cannot throw.
                val systemOverview = it.stats?.systemOverview() ?: return@subscribeOnNext

                val weekItems = it.stats!!.weekStats()
                val todayItems = it.stats!!.todayStats()

                statisticsContainer.visibility = View.VISIBLE

                // The first six overview entries form two rows of three: 7 entries give indices
                // 0–2 and 3–5 and drop the seventh, while 5 entries leave both rows empty.
                val (systemOverviewFirst, systemOverviewSecond) =
                    if (systemOverview.size >= 6) Pair(systemOverview.subList(0, 3), systemOverview.subList(3, 6))
                    else Pair(emptyList(), emptyList())

                // Fewer than three items show nothing rather than a partial list; 2 week items
                // give an empty summary.
                val weekTop = if (weekItems.size >= 3) weekItems.subList(0, 3) else emptyList()
                val todayTop = if (todayItems.size >= 3) todayItems.subList(0, 3) else emptyList()


                this.binding.statisticsSystemOverviewFirst.setStatistics(
                    StatsSummary(
                        systemOverviewFirst
                    ), shouldAnimate
                )
                this.binding.statisticsSystemOverviewSecond.setStatistics(
                    StatsSummary(
                        systemOverviewSecond
                    ), shouldAnimate
                )
                this.binding.statisticsWeek.setStatistics(StatsSummary(weekTop), shouldAnimate)
                this.binding.statisticsToday.setStatistics(StatsSummary(todayTop), shouldAnimate)
                this.binding.statisticsToday.withBottomDivider = false
            }
            .attachTo(disposables)

        // Subscribing is what makes the navigation doOnNext run at all.
        profileNavigationEvent.subscribe().attachTo(disposables)

        profileAndStats
            .doOnNext {
                // Stats-only items skip this, so they never hide a button that an earlier profile
                // showed.
                if (it.profile != null) {
                    val visible = it.profile.permissions?.canDownload ?: false
                    updateUsersButton(visible, shouldAnimate)
                }
            }
            .subscribe()
            .attachTo(disposables)

        // Profile-only items are filtered out, while the initial empty item passes and maps to 0,
        // so the stream reads 1, then 0, then each stats item's count.
        val accept = profileAndStats
            .filter(HasStatsFilter)
            .map(StatsCountMapper)
            .startWithItem(1)

        // Translate errors & loading to appearance parameters.
        viewsHandler.onRefresh = { _, loading, hasError, throwable ->
            statisticsContainer.visibility =
                if (throwable == null && (!errorShown || !hasError)) View.VISIBLE else View.GONE
            errorShown = throwable != null || (errorShown && loading == 0)
        }

        viewsHandler.bindRefreshState(
            ObservableStream.just(SwipeRefreshController.DefaultRefreshParams(true, true)),
            accept,
            loadingObservable,
            errorObservableWrapper
        )

        // Each toolbar left-button click restores the primary status bar color after the pop
        // above.
        statusBarNavigationEvent
            .subscribeOnNext { updateStatusBar(true) }
            .attachTo(disposables)
    }

    // Remembers an earlier refresh error
    var errorShown: Boolean = false
}
