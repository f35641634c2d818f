package extensions

import app.progress.Metrics
import app.progress.ProgressState
import app.util.MiscUtils

/**
 * The percentage of the user's courses in each state, as the profile's statistics rows show it.
 */
val Metrics.countByStatus: Map<ProgressState, Int>
    get() = MiscUtils.countByStatus(this)
