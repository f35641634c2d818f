/*
 * Shows a dialog with the helper's message and icon when a locked course's access state is not
 * Available; an Available state shows nothing.
 */
package app.courselist

import app.courselist.CourseListViewModel.AccessStatusAndCourse
import app.model3.AccessState

class ErrorStatusHandler(private val fragment: CourseListFragment) :
    (AccessStatusAndCourse) -> Unit {
    override fun invoke(statusAndCourse: AccessStatusAndCourse) {
        val unitAccessHelper = fragment.unitAccessHelper
        val dialogPresenter = fragment.dialogPresenter
        val accessStatus = statusAndCourse.status
        if (accessStatus != AccessState.Available) {
            val dialogContent = unitAccessHelper.getMessage(accessStatus)
            val dialogIcon = unitAccessHelper.getIcon(accessStatus)
            val dialogAnswer = if (accessStatus is AccessState.AccessDeniedPrerequisitesRule) {
                "$dialogContent<br /><b>${unitAccessHelper.formatLearningPaths(accessStatus.prerequisites)}</b>"
            } else {
                dialogContent
            }
            dialogPresenter.createDialog(dialogAnswer, iconResId = dialogIcon)
        }
    }
}
