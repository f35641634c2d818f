/*
 * Decides one course's access from the learner's course list by trying its prerequisite groups in
 * order and stopping at the first group that is met.
 */
package app.callbacks

import app.model3.AccessState
import app.progress.CompletionStatus
import app.progress.Course
import extensions.prerequisiteGroups
import io.reactivex.rxjava3.functions.Function

/**
 * Case 4 of FlowFunction, built on its own because the blob merges unrelated lambdas. Groups are
 * alternatives: the unit opens when every prerequisite of one group is completed among the given
 * courses (an entry with no id counts as met); with no groups it is always Available. The denial
 * carries every group.
 */
class PrerequisiteAccess(private val course: Course) : Function<List<Course>, AccessState> {
    override fun apply(courses: List<Course>): AccessState {
        // The course's content must be non-null, since !! throws otherwise. An empty, non-null
        // group list returns the denial.
        val groups = prerequisiteGroups(course.content!!) ?: return AccessState.Available
        for (group in groups) {
            // For example, with groups [[1, 2], [3]] where courses 1 and 3 are completed and 2 is
            // not, the first group fails on 2 and the second passes. Only the first course with a
            // matching id is checked.
            if (group.all { range -> range.getMax().let { id -> id == null || courses.firstOrNull { it.id == id }?.status == CompletionStatus.completed } }) {
                return AccessState.Available
            }
        }
        return AccessState.AccessDeniedPrerequisitesRule(groups)
    }
}
