/*
 * Shows a profile screen with a toolbar, name, email, image, achievements (level, points, badges),
 * course stats and recent events. onViewCreated sets up the views first. It then merges
 * pull-to-refresh requests with one initial emission and passes them, with back-button clicks, to
 * viewModel.prepare. It binds each of the view model's output streams to views.
 * viewModel.isLoading is shared state: it is set true on every refresh request and cleared after a
 * profile binds, and its negation is the animation flag for that bind. Badges and events reach
 * their adapters through BehaviorSubjects, which keep the latest list.
 */
package profile

import app.admin.statistics.BaseAdminFragment
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.badge.BadgeItemViewModel
import app.badge.BadgeListAdapter
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.legacy.util.view.RoundedProgressBar
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import com.ixnolor.android.application.databinding.FragmentProfileBinding
import display.getFullName
import display.setNumber
import events.EventsAdapter
import events.EventsItem
import extensions.countByStatus
import mediaui.ImageLoader
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.audio.recorder.EmptyOrErrorView
import app.progress.Metrics
import app.progress.ProgressState.COMPLETED
import app.progress.ProgressState.FAILED
import app.progress.ProgressState.IN_PROGRESS
import app.progress.ProgressState.NOT_STARTED
import app.media.SwipeRefreshController
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedLazy as toOnetime
import download.DownloadItem as Settings
import io.reactivex.rxjava3.subjects.BehaviorSubject as ValueSubject
import com.jakewharton.rxbinding4.view.clicks
import views.showWithAnimation
import io.reactivex.rxjava3.kotlin.plusAssign
import com.ixnolor.android.core.application.ui.requireMainActivity

class ProfileFragment : BaseAdminFragment(R.layout.fragment_profile) {
  private val binding: FragmentProfileBinding by FragmentViewBindingDelegate(this, FragmentProfileBinding::bind)
  val viewModel: ProfileViewModel by viewModel()
  private val settings: Settings by inject()
  private val imageLoader: ImageLoader by inject()
  /**
   * Read and rewritten only in onRefresh, where it decides whether a user refresh hides the
   * container and resets its scroll.
   */
  private var scrolled: Boolean = false
  private var metrics: Metrics? = null
  /**
   * Holds the latest badge list; a subscriber receives the current value as soon as it subscribes.
   */
  private val badgesSubject = ValueSubject.create<List<BadgeItemViewModel>>()
  private val badgesAdapter = BadgeListAdapter(this)
  private val eventsAdapter = EventsAdapter(this)
  private lateinit var viewsHandler: SwipeRefreshController
  private val eventsSubject = ValueSubject.create<List<EventsItem>>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding.toolbar) {
      val profile = viewModel.profile
      // A non-null profile means another user's profile is shown (TYPE_USER); null means the
      // user's own profile (TYPE_SELF).
      val type = if (profile != null) {
        TYPE_USER
      } else {
        TYPE_SELF
      }
      // For TYPE_USER the title is the user's formatted name, falling back to the generic profile
      // label when the name is null.
      title = when (type) {
        TYPE_SELF -> getString(R.string.nav_profile)
        TYPE_USER -> viewModel.profile?.nameFormatted ?: getString(R.string.nav_profile)
        else -> throw NoWhenBranchMatchedException()
      }
      leftButtonDrawable = ContextCompat.getDrawable(context, R.drawable.ic_toolbar_back)
      leftButtonTint = ContextCompat.getColor(context, R.color.admin_view_back_button_color)
      titleColor = ContextCompat.getColor(context, R.color.admin_view_title_color)
      backgroundColor = ContextCompat.getColor(context, R.color.admin_bar_color)
    }

    // Both start hidden; the badge list is shown again only once a profile with a non-empty badge
    // list is bound.
    binding.settingsGroup.isVisible = false
    binding.badgesRecyclerViewGroup.isVisible = false
    binding.containerEvents.isVisible = (if (viewModel.profile != null) TYPE_USER else TYPE_SELF) == TYPE_USER
    val emptyOrError = EmptyOrErrorView.create(
        binding.root, R.drawable.ic_error_general, labelText = getString(R.string.domain_user_network_error)
    )
    // The controller gets the error view and the fragment's disposables, so its subscriptions end
    // with the fragment's.
    viewsHandler = SwipeRefreshController(
        errorView = emptyOrError, refreshLayout = binding.profileRefreshLayout,
        defaultRetryLiteral = getString(R.string.tap_to_retry), disposable = disposables
    )

    // Badges scroll sideways in a single row.
    binding.recyclerViewBadges.apply {
      layoutManager = LinearLayoutManager(
          context, LinearLayoutManager.HORIZONTAL, false
      )
      setHasFixedSize(true)
      adapter = badgesAdapter
    }

    binding.containerEvents.isVisible = true
    binding.recyclerViewEvents.apply {
      // The events list never scrolls on its own, so its items move with the scrolling
      // profileContainer.
      layoutManager = object : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean = false
      }
      setHasFixedSize(true)
      adapter = eventsAdapter
    }

    // Only opens another user's courses; with no profile set (own profile) the click does nothing.
    binding.courseProgressSection.setOnClickListener {
      viewModel.profile?.let {
        requireMainActivity().navigator.goToUserCourses(it)
      }
    }

    // Starting with an empty list binds the adapter at once, before any data arrives; the whole
    // list is replaced, so the full data-set change is signalled.
    disposables += badgesSubject.startWithElement(emptyList()).subscribeOnNext { items ->
      badgesAdapter.items = items
      badgesAdapter.notifyDataSetChanged()
    }
    disposables += eventsSubject.startWithElement(emptyList()).subscribeOnNext { items ->
      eventsAdapter.items = items
      eventsAdapter.notifyDataSetChanged()
    }

    // One Unit emission triggers the first load; merged with the controller's refresh state, it
    // makes every refresh request a single stream.
    val currentSelectedModelStream = ObservableStream.just(Unit)
    val refreshRequests = ObservableStream.mergeOptional(viewsHandler.refreshState, currentSelectedModelStream, null, null)
        .doOnNext {
          viewModel.isLoading = true
        }

    val output = viewModel.prepare(
        ProfileViewModel.Input(
            refreshChallenge = refreshRequests,
            backPressed = binding.toolbar.leftButton.clicks().toOnetime()
        )
    )

    disposables += output.userProfile.subscribeOnNext {
      val domain = output.domain
      // hasData is false while a refresh is pending, so values bound just after a request are
      // passed false as their animate or update flag.
      val hasData = !viewModel.isLoading
      binding.profileName.text = it.getFullName()
      binding.profileEmail.text = it.email ?: ""
      binding.profilePortal.text = domain
      // The portal label is shown only when the injected item reports it is not available.
      binding.profilePortal.isVisible = !settings.isAvailable()
      val image = it.imageUrl
      // With no image URL, the image view is left as it was.
      if (image != null) {
        imageLoader.display(image, binding.profileImage)
        binding.profileImage.showWithAnimation(true, animate = hasData)
      }
      val myUser = it.user
      // A profile without user data hides the whole achievements section.
      if (myUser != null) {
        setAchievementsVisible(true)
        val level = myUser.level
        if (level == null) {
          setLevelVisible(false)
        } else {
          setLevelVisible(true)
          binding.profileLevelNumber.setNumber(level, hasData)
        }
        val points = myUser.points
        if (points != null) {
          setPointsVisible(true)
          binding.profilePointsNumber.setNumber(points, hasData)
        } else {
          setPointsVisible(false)
        }
        val badges = myUser.badges
        val badgesCount = myUser.badgesCount
        // The badge count needs both the list and the count; with an empty list the count stays
        // visible but the horizontal list is hidden.
        if (badges != null && badgesCount != null) {
          setBadgesVisible(true)
          setBadgesRecyclerVisible(true)
          binding.profileBadgesNumber.setNumber(badgesCount, hasData)
          if (badges.isEmpty()) {
            setBadgesRecyclerVisible(false)
          } else {
            setBadgesRecyclerVisible(true)
            // Each badge is wrapped in a BadgeItemViewModel and pushed through the subject that
            // feeds the adapter.
            badgesSubject.onNext(badges.map(::BadgeItemViewModel))
          }
        } else {
          setBadgesVisible(false)
          setBadgesRecyclerVisible(false)
        }
      } else {
        setAchievementsVisible(false)
      }

      val userMetrics = it.metrics
      // Stats are rebound only when metrics arrive; otherwise the previously bound stats stay on
      // screen.
      if (userMetrics != null) {
        metrics = userMetrics
        bindProfileStats(userMetrics, hasData)
      }
      binding.profileContainer.isVisible = true
      // Cleared after binding, so a later profile emission with no new refresh request binds with
      // hasData true.
      viewModel.isLoading = false
    }
    disposables += output.events.subscribeOnNext {
      // At most the first 10 events are shown.
      val items = it.take(10)
      eventsSubject.onNext(items)
    }
    // Subscribing activates the back-press stream; its values are ignored.
    disposables += output.onBackPressed.subscribe()

    // The container shows only when there is no error and it is not both scrolled and
    // user-triggered. Example: with no error and scrolled false, it shows and scrolled stays
    // false. Any error hides it and sets scrolled to true.
    viewsHandler.onRefresh = { _, page, triggeredByUser, error ->
      binding.profileContainer.isVisible = error == null && !(scrolled && triggeredByUser)

      scrolled = !(error == null && !(scrolled && page == 0))

      if (triggeredByUser && scrolled) {
        // Runs only for a user-triggered refresh while scrolled is true.
        binding.profileContainer.scrollY = -binding.profileContainer.height
      }
    }
    // Every refresh request becomes DefaultRefreshParams(true, true), each error emission reports
    // progress 0, and the view model's loading stream feeds hasNext.
    viewsHandler.bindRefreshState(
        state = refreshRequests.map { SwipeRefreshController.DefaultRefreshParams(true, true) },
        progress = output.error.map { 0 },
        hasNext = output.isLoading,
        error = output.error
    )
  }

  private fun setLevelVisible(visible: Boolean) {
    binding.containerAchievementsLevel.isVisible = visible
  }

  private fun setBadgesRecyclerVisible(visible: Boolean) {
    binding.badgesRecyclerViewGroup.isVisible = visible
  }

  private fun setBadgesVisible(visible: Boolean) {
    binding.containerAchievementsBadges.isVisible = visible
  }

  /**
   * Sets the section and all of its parts together; the profile binder then switches level, points
   * and badges on or off one by one.
   */
  private fun setAchievementsVisible(visible: Boolean) {
    binding.achievementsSectionGroup.isVisible = visible
    setLevelVisible(visible)
    setBadgesVisible(visible)
    setPointsVisible(visible)
    setBadgesRecyclerVisible(visible)
  }

  /**
   * The points number, icon and title are always toggled together.
   */
  private fun setPointsVisible(visible: Boolean) {
    binding.profilePointsNumber.isVisible = visible
    binding.profilePointsImage.isVisible = visible
    binding.profilePointsTitle.isVisible = visible
  }

  /**
   * Each stat container shows only when its Metrics field is non-null: attempts for completed, end
   * for in progress, start for not started and timeLimit for not passed. viewModel.isSaving
   * chooses whether counts or percentages are shown.
   */
  private fun bindProfileStats(stats: Metrics, animate: Boolean) {
    binding.containerProfileStatsCompleted.isVisible = stats.attempts != null
    binding.containerProfileStatsInProgress.isVisible = stats.end != null
    binding.containerProfileStatsNotStarted.isVisible = stats.start != null
    binding.containerProfileStatsNotPassed.isVisible = stats.timeLimit != null
    val hasData = viewModel.isSaving
    // The bar percentage comes from countByStatus for the matching status, and a missing entry
    // counts as 0.
    bindStatsProgress(
        textView = binding.profileStatsCompletedPercent, progressBar = binding.profileStatsCompletedProgressBar,
        percent = stats.countByStatus[COMPLETED] ?: 0, number = stats.attempts ?: 0,
        hasData = hasData, animate = animate
    )
    bindStatsProgress(
        textView = binding.profileStatsInProgressPercent, progressBar = binding.profileStatsInProgressProgressBar,
        percent = stats.countByStatus[IN_PROGRESS] ?: 0, number = stats.end ?: 0,
        hasData = hasData, animate = animate
    )
    bindStatsProgress(
        textView = binding.profileStatsNotStartedPercent, progressBar = binding.profileStatsNotStartedProgressBar,
        percent = stats.countByStatus[NOT_STARTED] ?: 0, number = stats.start ?: 0,
        hasData = hasData, animate = animate
    )
    bindStatsProgress(
        textView = binding.profileStatsNotPassedPercent, progressBar = binding.profileStatsNotPassedProgressBar,
        percent = stats.countByStatus[FAILED] ?: 0, number = stats.timeLimit ?: 0,
        hasData = hasData, animate = animate
    )
  }

  /**
   * The bar always shows the percentage, while the text shows either the count or the percentage.
   * Example: with percent 40 and number 7, the text is "7" when hasData is true and "40%"
   * otherwise.
   */
  private fun bindStatsProgress(
      textView: TextView,
      progressBar: RoundedProgressBar,
      percent: Int,
      number: Int,
      hasData: Boolean,
      animate: Boolean
  ) {
    progressBar.setProgressValue(percent, animate)
    textView.text = if (hasData) {
      number.toString()
    } else {
      "$percent%"
    }
  }

  /**
   * These constants only choose the toolbar title and the initial visibility of the events
   * container.
   */
  companion object {
    private const val TYPE_SELF = 1
    private const val TYPE_USER = 2
  }

}
