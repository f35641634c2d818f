/*
 * Contract exposing loading and visibility flags and binding a ProgressBar to a status.
 */
package mediaui

import android.widget.ProgressBar
import app.progress.CompletionStatus

interface ProgressIndicator {
    val isLoading: Boolean
    val isVisible: Boolean
    fun bind(view: ProgressBar, status: CompletionStatus)
}
