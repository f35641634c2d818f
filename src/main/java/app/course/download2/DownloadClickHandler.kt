/*
 * Reacts to a download-all click by picking one of three paths from the fragment's
 * isDescriptionShown and isCompletionShown flags. With the description hidden, it works on the
 * current pager page. With only the completion hidden, it requests a user-initiated refresh. With
 * both shown, it asks for confirmation in a mobile-data warning dialog, whose option ids
 * DownloadDialogActionHandler matches.
 */
package app.course.download2

import app.course.screen.CourseUnitListFragment
import app.course.screen.CourseViewModel
import com.ixnolor.android.application.R
import mediaui.DialogPresenter
import app.util.getCurrentFragment

class DownloadClickHandler(private val fragment: CourseDetailsFragment) : (Unit) -> Unit {
    override fun invoke(u: Unit) {
        // Path 1 applies when isDescriptionShown is false, path 2 when it is true but
        // isCompletionShown is false, and path 3 when both are true.
        val path = if (!fragment.isDescriptionShown) {
            1
        } else if (!fragment.isCompletionShown) {
            2
        } else {
            3
        }
        if (path == 1) {
            val unitListFragment = fragment.binding.viewPager.getCurrentFragment(fragment.childFragmentManager)
            val offlineHandler = OfflineStateProvider(fragment)
            // If the current page is not a unit list, the offline sheet is created at once.
            // Otherwise the unit list hides its download-all control and receives the offline
            // sheet as its callback through CallbackAdapter.
            if (unitListFragment !is CourseUnitListFragment) {
                offlineHandler()
                return
            } else {
                unitListFragment.setDownloadAllVisible(false, true, CallbackAdapter(offlineHandler))
            }
        } else if (path == 2) {
            fragment.courseDetailsViewModel.refreshRelay.onNext(CourseViewModel.RefreshParams(true, false).apply { isUserInitiated = true })
        } else {
            // Cancel is the primary option, and both ids must stay equal to the strings compared
            // in DownloadDialogActionHandler.
            fragment.dialogController.createDialog(
                message = fragment.getString(R.string.warning_download_on_mobile_data),
                iconResId = R.drawable.ic_message_mobile_data,
                options = listOf(
                    DialogPresenter.SelectableDialog.DialogOption(
                        id = "CANCEL_DOWNLOAD_BUTTON",
                        text = fragment.getString(R.string.dialog_action_cancel),
                        isPrimary = true
                    ),
                    DialogPresenter.SelectableDialog.DialogOption(
                        id = "CONFIRM_DOWNOAD_BUTTON",
                        text = fragment.getString(R.string.dialog_action_download)
                    )
                )
            )
        }
    }
}
