/*
 * Tracks a download's phase, percentage and data, and keeps the replaced phase and percentage.
 * Equality, hashing, toString and copy see only the previous values, since those are the
 * constructor properties.
 */
package download

import state.ReportStateMapper
import phases.PhaseType

data class DownloadProgress(
    var previousPhase: Int = 1,
    var previousProgressPercent: Int = 0,
    var previousData: String = ""
) {
    var phase: Int = 1
        // The replaced phase becomes the previous one
        set(newValue) {
            // For example, phase 1 set to 3 gives previousPhase 1 and phase 3; setting it to 5
            // then gives previousPhase 3.
            previousPhase = field
            field = newValue
        }

    var progressPercent: Int = 0
        // The replaced percentage becomes the previous one
        set(newValue) {
            previousProgressPercent = field
            field = newValue
        }

    var data: String = ""

    override fun hashCode(): Int {
        return (ReportStateMapper.ordinal(previousPhase) * 31 + previousProgressPercent) * 31 + previousData.hashCode()
    }

    override fun toString(): String {
        return "DownloadProgress(previousPhase=$previousPhase, previousProgressPercent=$previousProgressPercent, previousData=$previousData)"
    }
}
