/*
 * Fills the profile screen from each loaded user; an empty result changes nothing. It sets the
 * name, email, portal and photo, then shows the achievements, level, points and badge counts only
 * for the parts the user's status carries. It hands the badge list to the fragment's
 * profileSubject, passes the owner to updateStats, and shows the admin button when AnswerMapper
 * allows. Animation follows the view model's justRefreshed flag, which it clears at the end, so
 * later binds stop animating while the flag stays false. When the activity holder is ready, it
 * registers a scroll restorer for the next layout.
 */
package app.profile

import android.view.View
import app.badge.BadgeItemViewModel
import app.contract.ActivityLocator
import app.mapper.AnswerMapper
import app.navigation.ActivityKoinHolder
import util.nullable.OptionalResult
import locale.LocaleUtils2
import content2.Item
import download.DownloadItem
import mediaui.ImageLoader
import java.lang.ref.WeakReference

class UserProfileBinder(
    val fragment: ProfileFragment,
    val output: ProfileViewModel.Output
) : Function1<OptionalResult<Item>, Unit> {

    override fun invoke(result: OptionalResult<Item>) {
        val user = result.value
        if (user != null) {
            val viewModel = fragment.viewModel
            val animateChanges = viewModel.state.justRefreshed
            val binding = fragment.binding
            binding.profileName.text = AnswerMapper.fullName(user)
            binding.profileEmail.text = user.slug ?: ""
            binding.profilePortal.text = output.domain

            // The portal line shows only when menuRepository reports it is not available.
            val shouldShowPortal = !fragment.menuRepository.isAvailable()
            binding.profilePortal.visibility = if (shouldShowPortal) View.VISIBLE else View.GONE

            // Load image
            user.title?.let { title ->
                val loader = fragment.profileRepository
                loader.display(title, binding.profileImage)
                LocaleUtils2.applyVisibility(
                    binding.profileImage,
                    visible = true,
                    animate = animateChanges
                )
            }

            // Handle Gamification Status
            val status = user.status
            val hasStatus = status != null
            binding.achievementsSectionGroup.visibility =
                if (hasStatus) View.VISIBLE else View.GONE

            // All four start from whether a status exists, and the checks below narrow level,
            // points and badges by the status fields. For example, a status with a next page but
            // no current page shows the level and hides the points.
            fragment.setLevelVisible(hasStatus)
            fragment.setBadgesVisible(hasStatus)
            fragment.setPointsVisible(hasStatus)
            fragment.setBadgesGroupVisible(hasStatus)

            if (status != null) {
                val nextPage = status.getNextPage()
                fragment.setLevelVisible(nextPage != null)
                nextPage?.let {
                    fragment.UpdateCounter(binding.profileLevelNumber, it.toInt(), animateChanges)
                }

                val currentPage = status.getCurrentPage()
                fragment.setPointsVisible(currentPage != null)
                currentPage?.let {
                    fragment.UpdateCounter(binding.profilePointsNumber, it.toInt(), animateChanges)
                }

                val items = status.getItems()
                val totalPages = status.getTotalPages()
                // Both items and total pages are needed; a status with items but no total hides
                // the badge count and the list.
                val hasBadges = items != null && totalPages != null

                fragment.setBadgesVisible(hasBadges)
                fragment.setBadgesGroupVisible(hasBadges)

                if (items != null && totalPages != null) {
                    fragment.UpdateCounter(
                        binding.profileBadgesNumber,
                        totalPages,
                        animateChanges
                    )

                    // An empty badge list keeps the count visible but hides the list group, and
                    // nothing is sent to profileSubject, so the list is not replaced.
                    val shouldShowRecyclerView = items.isNotEmpty()
                    fragment.setBadgesGroupVisible(shouldShowRecyclerView)

                    if (shouldShowRecyclerView) {
                        val badgeViewModels = items.map {
                            BadgeItemViewModel(it)
                        }
                        fragment.profileSubject.onNext(badgeViewModels)
                    }
                }
            }

            val member = user.owner
            if (member != null) {
                val profile = member
                fragment.profile = profile
                fragment.updateStats(profile, animateChanges)
            }

            val isAdmin = AnswerMapper.isAdminView(user)
            LocaleUtils2.applyVisibility(
                binding.adminViewButton,
                visible = isAdmin,
                animate = animateChanges
            )

            // While isReady holds, each bind adds another restorer; ScrollRestoreAction clears the
            // flag when it runs.
            val app = ActivityLocator.instance as ActivityKoinHolder
            if (app.isReady) {
                val weakSource = WeakReference(fragment)
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutScrollRestorer(fragment, weakSource)
                )
            }

            // Cleared last, so every setter above still used this bind's animate choice.
            viewModel.state.justRefreshed = false
        }
    }
}
