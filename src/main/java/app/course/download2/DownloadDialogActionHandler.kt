/*
 * Handles taps on the mobile-data warning dialog by comparing the tapped option's id with the ids
 * set in DownloadClickHandler. Confirm sends the same user-initiated refresh as that handler's
 * second path. Cancel affects only a current page that is a unit list. Any other id does nothing,
 * and the dialog handle is not used.
 */
package app.course.download2

import app.course.screen.CourseUnitListFragment
import app.course.screen.CourseViewModel
import mediaui.DialogPresenter
import app.util.getCurrentFragment

class DownloadDialogActionHandler(private val fragment: CourseDetailsFragment) : (DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit {
    override fun invoke(dialog: DialogPresenter.DialogHandle, button: DialogPresenter.SelectableDialog.DialogOption) {
        val buttonId = button.id
        if (buttonId == "CONFIRM_DOWNOAD_BUTTON") {
            fragment.courseDetailsViewModel.refreshRelay.onNext(CourseViewModel.RefreshParams(true, false).apply { isUserInitiated = true })
        } else if (buttonId == "CANCEL_DOWNLOAD_BUTTON") {
            val pageFragment = fragment.binding.viewPager.getCurrentFragment(fragment.childFragmentManager)
            if (pageFragment is CourseUnitListFragment) {
                // The dismissal is recorded in the page's view-model state before the download-all
                // control is hidden.
                pageFragment.viewModel.state.downloadAllDismissed = true
                pageFragment.setDownloadAllVisible(false, true)
            }
        }
    }
}
