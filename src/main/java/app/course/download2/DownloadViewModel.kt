/*
 * Keeps the download screen's data in one mutable State instance owned by this view model, so it
 * lasts exactly as long as the view model does.
 */
package app.course.download2

import courses.Course
import mediaui.BottomSheet
import ui.base.TaskViewModel

class DownloadViewModel : TaskViewModel() {
    /**
     * courseId defaults to -1, and every other field starts as null or false until assigned.
     */
    data class State(
        var courseId: Int = -1,
        var coursePlaceholder: Course? = null,
        var coursePlaceholderPrevious: Course? = null,
        var detailsSheet: BottomSheet.SheetState? = null,
        var isShowingCourseCompletionSheet: Boolean = false,
        var courseCompletionSheet: BottomSheet.SheetState? = null,
        var unitDownloadSheetState: BottomSheet.SheetState? = null
    )
    val state = State()
}
