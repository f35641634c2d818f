/*
 * Builds the profile screen: stat rows with progress bars, a horizontal badge list, settings
 * buttons created at runtime, and an appearance bottom sheet. onViewCreated turns the view's
 * clicks and refreshes into a ProfileViewModel.ViewInput, passes it to viewSetup, and adds every
 * returned stream's subscription to disposables. Metrics from refreshData are stored in profile
 * and drawn by updateStats through setStatsPercent. Badges flow through profileSubject into
 * updateBadges. onPause saves the sheet state into viewModel.state and writes a one-time snapshot
 * to ActivityLocator, and onResume reopens a saved sheet when it is cancelable.
 */
package app.profile

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.badge.BadgeItemViewModel
import app.badge.BadgeListAdapter
import ui.base.BaseFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentProfileBinding
import com.ixnolor.android.core.application.legacy.util.view.RoundedProgressBar
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import download.DownloadItem
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ImageLoader
import mediaui.SheetController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.progress.Metrics
import app.progress.ProgressState
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.ui.sheets.SheetHeaderText
import io.reactivex.rxjava3.subjects.PublishSubject
import app.rx.toSharedLazy
import app.rx.startWithElement
import app.contract.ActivityLocator
import theme.ThemeMode
import theme.ThemeService
import app.util.MiscUtils

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {
    /**
     * Snapshot written by onPause. sheetScrollPosition holds the saved sheet state's gravity, or 0
     * when no sheet state was saved.
     */
    data class ProfileStateBeforeThemeChange(
        val mainScrollPosition: Int,
        val badgesState: Parcelable?,
        val sheetScrollPosition: Int,
    )

    val viewModel by viewModel<ProfileViewModel>()
    val binding by FragmentViewBindingDelegate(this, FragmentProfileBinding::bind)
    val menuRepository by inject<DownloadItem>()
    val themeStore by inject<ThemeService>()
    val sessionRepository by inject<DialogPresenter>()
    val profileRepository by inject<ImageLoader>()
    val profileSheetViewModel by inject<BottomSheet.BottomSheetFactory>()
    val sessionState by inject<SheetController>()

    /**
     * Holds the sheet last created by showProfileSheet. onPause reads its currentState, which is
     * null when no sheet was ever shown.
     */
    var bottomSheet: BottomSheet? = null
    /**
     * When non-null, this is applied to the badge list's layout manager in onViewCreated, after
     * the adapter and layout manager are set.
     */
    var savedListState: Parcelable? = null
    /**
     * Latest metrics received from refreshData. They are kept here after updateStats draws them.
     */
    var profile: Metrics? = null
    /**
     * A PublishSubject does not replay, so badge lists emitted before onViewCreated subscribes are
     * lost.
     */
    var profileSubject: PublishSubject<List<BadgeItemViewModel>> = PublishSubject.create()
    val badgesAdapter = BadgeListAdapter(this)

    /**
     * Counts the text up from 0 to value, for example 0, 1 … 12 for value 12. When animate is
     * false the duration is 0, so the final number appears at once.
     */
    fun UpdateCounter(textView: TextView, value: Int, animate: Boolean) {
        val animator = ValueAnimator.ofInt(0, value)
        animator.duration =
            if (animate) resources.getInteger(R.integer.profile_achievements_duration).toLong() else 0L
        animator.addUpdateListener { valueAnimator ->
            textView.text = valueAnimator.animatedValue.toString()
        }
        animator.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            switchNotifyMobileData.isChecked = themeStore.getFlag()

            setBadgesGroupVisible(false)

            setPaddingOnLayout(profileContainer, null)

            setupBadgeRecyclerView(recyclerViewBadges)

            // The layout manager is set by setupBadgeRecyclerView just above. Without it the safe
            // call makes the restore do nothing.
            savedListState?.let { recyclerViewBadges.layoutManager?.onRestoreInstanceState(it) }

            editProfileButton.setOnClickListener {
                viewModel.editProfile()
            }
            // The new value is taken from the stored flag, not from the switch's checked state, so
            // the two can differ until the next onViewCreated re-reads the flag.
            switchNotifyMobileData.setOnClickListener {
                themeStore.setFlag(!themeStore.getFlag())
            }
            // The empty first element makes updateBadges run right away, keeping the badge group
            // hidden until a non-empty list arrives.
            disposables.add(
                profileSubject.startWithElement(listOf()).subscribeOnNext(::updateBadges),
            )

            themeButtonView.setOnClickListener {
                showProfileSheet(null)
            }

            // Without a context, no settings buttons are created.
            context?.let { ctx ->
                menuRepository.settings.items.forEach { settingsItem ->
                    val button = Button(ContextThemeWrapper(ctx, R.style.IxnoLorTheme2_SettingsButton)).apply {
                        id = View.generateViewId()
                        text = null
                        isAllCaps = false
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        background = ContextCompat.getDrawable(ctx, R.drawable.ripple_effect)
                        // Only the start padding is zeroed; the top, end and bottom padding from
                        // the theme wrapper stay.
                        setPaddingRelative(0, paddingTop, paddingEnd, paddingBottom)
                        setOnClickListener {
                            settingsItem.action?.let { action ->
                                action(ctx)
                            }
                        }
                    }
                    // The button must be a child of the container before the flow can reference it
                    // and the ConstraintSet can connect it.
                    profileContainer.addView(button)
                    flowSettings.addView(button)

                    // The container's current constraints are cloned for each button, so
                    // constraints from earlier iterations are kept while the new button is pinned
                    // to both sides.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(profileContainer)
                    constraintSet.connect(button.id, ConstraintSet.START, profileContainer.id, ConstraintSet.START)
                    constraintSet.connect(button.id, ConstraintSet.END, profileContainer.id, ConstraintSet.END)
                    constraintSet.applyTo(profileContainer)

                    (button.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // Width 0 with constrainedWidth makes the button stretch between the start
                        // and end constraints set above.
                        width = 0
                        constrainedWidth = true
                    }

                    // The new id moves to the front of the flow's references, so later items end
                    // up ahead of earlier ones: for items A, B, C the list starts C, B, A.
                    binding.flowSettings.referencedIds.toMutableList().let { list ->
                        val id = button.id
                        val index = list.indexOf(id)
                        if (index >= 0) {
                            list.removeAt(index)
                            list.add(0, id)
                        }

                        binding.flowSettings.referencedIds = list.toIntArray()
                    }
                }
            }

            // The BehaviorSubject already holds Unit, and startWithElement adds another, so a
            // subscriber gets two Unit values immediately.
            val reloadTrigger = BehaviorSubject.createDefault(Unit)
            // Refresh gestures are mapped to Unit so they have the same shape as the click
            // streams.
            val settings = ProfileViewModel.ViewInput(
                refreshSubject = profileRefreshLayout.refreshes().map { Unit }.toSharedLazy(),
                adminViewClickSubject = adminViewButton.clicks().toSharedLazy(),
                signOutClickSubject = profileSettingsSignOutButton.clicks().toSharedLazy(),
                goToWebPortalClickSubject = profileSettingsGoToWebPortalButton.clicks().toSharedLazy(),
                clearDatabaseClickSubject = profileSettingsClearDatabaseButton.clicks().toSharedLazy(),
                loadGamificationSubject = reloadTrigger.startWithElement(Unit)
            )

            val vs = viewModel.viewSetup(settings)
            with(vs) {
                disposables.add(loadGamification.subscribe())
                // The profile output is handled by UserProfileBinder, which is given this fragment
                // and the full output.
                disposables.add(output.userProfile.subscribeOnNext(UserProfileBinder(this@ProfileFragment, output)))
                disposables.add(userBgImage.subscribe())
                disposables.add(
                    loadProfile.subscribeOnNext { isRefreshing ->
                        binding.profileRefreshLayout.isRefreshing = isRefreshing
                    },
                )
                disposables.add(
                    refreshData.subscribeOnNext { metrics ->
                        profile = metrics
                        // Metrics are saved before drawing so profile always matches what the
                        // stats rows show.
                        updateStats(metrics, true)
                    },
                )
                disposables.add(toggleProgress.subscribe())
                disposables.add(output.clearDb.subscribeOnNext(ClearDatabaseHandler(this@ProfileFragment)))
                // Each emission recreates the activity, which triggers onPause and its snapshot.
                disposables.add(infoImage.doOnNext { activity?.recreate() }.subscribe())
                profileAppVersion.text = "${getString(R.string.profile_app_version)} $txtAppVersion"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Collapses the sheet controller every time the screen returns to the foreground.
        sessionState.setExpanded(false)
        // The when expression covers all three theme modes, so the label always gets a string
        // resource.
        binding.profileSettingsAppearance.text = when (themeStore.getAppearanceMode()) {
            ThemeMode.SystemTheme -> R.string.theme_settings_automatic
            ThemeMode.DarkTheme -> R.string.theme_settings_dark
            ThemeMode.LightTheme -> R.string.theme_settings_light
        }.let { getString(it) }
        viewModel.state.sheet?.let { sheetState ->
            if (sheetState.isCancelable) {
                // The saved state is cleared after reopening, so the sheet is not shown twice. A
                // non-cancelable state stays stored and is not shown.
                showProfileSheet(viewModel.state.sheet)
                viewModel.state.sheet = null
            }
        }
    }

    override fun onPause() {
        // Runs before super.onPause so the current sheet state is captured. It becomes null when
        // no sheet was created.
        viewModel.state.sheet = bottomSheet?.currentState
        super.onPause()
        val stateStore = ActivityLocator.instance
        val existing = stateStore.properties?.get("profile")
        // Only the first snapshot is stored, so the screen can be restored after a theme change.
        if ((existing as? ProfileStateBeforeThemeChange) == null) {
            // The whole properties map is replaced by a single profile entry, so any other keys in
            // it are dropped.
            stateStore.properties = mapOf(
                "profile" to ProfileStateBeforeThemeChange(
                    mainScrollPosition = binding.profileScrollView.scrollY,
                    badgesState = binding.recyclerViewBadges.layoutManager?.onSaveInstanceState(),
                    sheetScrollPosition = viewModel.state.sheet?.gravity ?: 0
                )
            )
        }
    }


    private fun updateBadges(badges: List<BadgeItemViewModel>) {
        // The group is shown only for a non-empty list, and the list is then handed to
        // BadgeListUpdater.
        setBadgesGroupVisible(badges.isNotEmpty())
        BadgeListUpdater(this)(badges)
    }

    private fun setupBadgeRecyclerView(view: RecyclerView) {
        val context = view.context
        // Badges scroll horizontally. setHasFixedSize means adapter changes do not resize the
        // RecyclerView itself.
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.setHasFixedSize(true)
        view.adapter = badgesAdapter
    }

    /**
     * Each row is visible only when its total field is non-null. A missing total or status count
     * falls back to 0. Example: attempts 10 and 4 completed gives setStatsPercent(…, 4, 10, …),
     * which shows "10" in absolute mode and "4%" otherwise.
     */
    fun updateStats(metrics: Metrics, animate: Boolean) {
        with(binding) {
            containerProfileStatsCompleted.visibility =
                if (metrics.attempts != null) View.VISIBLE else View.GONE
            containerProfileStatsInProgress.visibility =
                if (metrics.end != null) View.VISIBLE else View.GONE
            containerProfileStatsNotStarted.visibility =
                if (metrics.start != null) View.VISIBLE else View.GONE
            containerProfileStatsNotPassed.visibility =
                if (metrics.timeLimit != null) View.VISIBLE else View.GONE

            setStatsPercent(
                profileStatsCompletedPercent,
                profileStatsCompletedProgressBar,
                MiscUtils.countByStatus(metrics)[ProgressState.COMPLETED] ?: 0,
                metrics.attempts ?: 0,
                viewModel.state.shouldShowAbsoluteValues,
                animate
            )
            setStatsPercent(
                profileStatsInProgressPercent,
                profileStatsInProgressProgressBar,
                MiscUtils.countByStatus(metrics)[ProgressState.IN_PROGRESS] ?: 0,
                metrics.end ?: 0,
                viewModel.state.shouldShowAbsoluteValues,
                animate
            )
            setStatsPercent(
                profileStatsNotStartedPercent,
                profileStatsNotStartedProgressBar,
                MiscUtils.countByStatus(metrics)[ProgressState.NOT_STARTED] ?: 0,
                metrics.start ?: 0,
                viewModel.state.shouldShowAbsoluteValues,
                animate
            )
            setStatsPercent(
                profileStatsNotPassedPercent,
                profileStatsNotPassedProgressBar,
                MiscUtils.countByStatus(metrics)[ProgressState.FAILED] ?: 0,
                metrics.timeLimit ?: 0,
                viewModel.state.shouldShowAbsoluteValues,
                animate
            )
        }
    }

    /**
     * GONE removes the container from layout, so the views below it move up.
     */
    fun setBadgesVisible(isVisible: Boolean) {
        binding.containerAchievementsBadges.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setLevelVisible(isVisible: Boolean) {
        binding.containerAchievementsLevel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPointsVisible(isVisible: Boolean) {
        binding.containerAchievementsPoints.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setBadgesGroupVisible(isVisible: Boolean) {
        binding.badgesRecyclerViewGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A new sheet is created on each call, replacing the reference in bottomSheet. A null state
     * opens it fresh, and a saved state restores it.
     */
    fun showProfileSheet(state: BottomSheet.SheetState?) {
        val context = with(binding) {
            coordinatorLayout.context
        }
        bottomSheet = profileSheetViewModel.create(
            parent = ThemeSettingsSheet(context),
            content = SheetHeaderText(getString(R.string.profile_settings_appearance), context, false),
            state = state,
        )
    }

    /**
     * The progress bar always receives percent. The text shows either total or percent with a %
     * sign, depending on showCount.
     */
    fun setStatsPercent(
        textView: TextView,
        progressView: RoundedProgressBar,
        percent: Int,
        total: Int,
        showCount: Boolean,
        animate: Boolean
    ) {
        progressView.setProgressValue(percent, animate)
        textView.text = if (showCount) {
            "$total"
        } else {
            "$percent%"
        }
    }
}
