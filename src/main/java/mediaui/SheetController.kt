/*
 * Contract for showing a sheet on an activity, feeding it events and toggling its loading and
 * expanded flags.
 */
package mediaui

import androidx.appcompat.app.AppCompatActivity
import app.model3.CompletionStatus
import app.model3.Course
import app.model3.Report

interface SheetController {
    fun show(activity: AppCompatActivity?)
    fun onEvent(event: SheetEvent)
    fun setLoading(loading: Boolean)
    fun setExpanded(expanded: Boolean)

    /**
     * Events carry either an optional course or a completion status, each with an optional report.
     */
    sealed class SheetEvent {
        class ContentEvent(val content: Course?,
                           val state: Report?
        ) : SheetEvent()
        class StatusEvent(val status: CompletionStatus, val state: Report?) : SheetEvent()
    }
}
