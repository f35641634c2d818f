/*
 * Sealed set of access states, so a when over AccessState can be exhaustive. Eleven states are
 * stateless singletons. Four data classes carry what explains the state: prerequisite ranges, a
 * ProgressRange for availability, or a delay Rule.
 */
package app.model3

import app.progress.ProgressRange

sealed class AccessState {
    object Ready : AccessState()
    object Available : AccessState()

    object Locked : AccessState()
    /**
     * Prerequisites come as a list of lists of Range values.
     */
    data class AccessDeniedPrerequisitesRule(val prerequisites: List<List<Range>>) :
        AccessState()

    object Hidden : AccessState()
    object Pending : AccessState()
    object Completed : AccessState()
    /**
     * The availability may be null in both course-access states.
     */
    data class CourseAccessPendingStart(val availability: ProgressRange?) : AccessState()
    data class CourseAccessExpired(val availability: ProgressRange?) : AccessState()

    data class AccessDeniedDelayedAvailability(val delayAvailability: Rule?) : AccessState()
    object Unavailable : AccessState()

    object Archived : AccessState()

    object Failed : AccessState()

    object Expired : AccessState()

    object Closed : AccessState()

}
