/*
 * Static helpers, callable from Java, that copy records out of Realm, turn results into unit
 * updates, derive a course's completion from its units and carry viewing state from a stored
 * course onto its replacement. Each works only on the objects passed in and returns or fills them;
 * nothing is written to a Realm here.
 */
package app.util4

import app.data.realm.QuestionUpdate
import app.data.realm.QuestionUpdateSet
import app.data.realm.UnitWrapper
import app.course.lastViewedUnitId
import app.entity.CourseUnitEntity
import app.model3.CompletionState
import app.model3.Result
import app.progress.CompletionStatus
import io.realm.RealmModel
import io.realm.RealmObject

/**
 * The course store's mappings: stored unit updates and results, and a course's status and local
 * state.
 */
object AnswerMapper {

    /**
     * A stored record read outside its Realm: an unmanaged copy of a managed record, the record
     * itself otherwise. The excluded field names are not applied here.
     */
    @JvmStatic
    fun <E : RealmModel> toUnmanaged(record: E, excluded: List<String>?): E {
        // getRealm gives null for an unmanaged record, which is then returned as is; copyFromRealm
        // gives a detached copy of a managed one.
        val realm = RealmObject.getRealm(record) ?: return record
        return realm.copyFromRealm(record)
    }

    /**
     * A result as the unit update to store: a stored update is kept as it is, any other result is
     * copied field by field (questions only where they are stored records).
     */
    @JvmStatic
    fun toEntity(result: Result, excluded: List<String>?): QuestionUpdateSet {
        // The same instance comes back, so changes to the returned update also change the input.
        if (result is QuestionUpdateSet) {
            return result
        }
        return QuestionUpdateSet().also {
            it.unitId = result.id
            it.position = result.attempts
            it.time = result.startTime
            it.durationMs = result.timestamp
            it.typeName = result.state?.name
            it.scoreValue = result.score
            // A grading that is not a UnitWrapper leaves parent null; children that are not
            // QuestionUpdate records are dropped.
            it.parent = result.grading as? UnitWrapper
            it.label = result.inputType?.name
            it.code = result.reason
            it.rank = result.total
            it.replaceQuestions(result.children.filterIsInstance<QuestionUpdate>())
        }
    }

    /**
     * A course's status by all of its units (locked units left out): completed when every unit is
     * completed, incomplete once any unit has been started, otherwise not attempted; a course with
     * no such units keeps its status.
     */
    @JvmStatic
    fun computeStatus(course: CourseUnitEntity): CompletionStatus? {
        // A null locked flag counts as unlocked.
        val units = course.children.filter { it.getLocked() != true }
        if (units.isEmpty()) {
            return course.status
        }
        if (units.all { it.getCompletion() == CompletionState.completed }) {
            return CompletionStatus.completed
        }
        // Completed counts as started: [completed, not_attempted] gives incomplete, while
        // [unknown, null] gives not_attempted.
        val started = units.any {
            val state = it.getCompletion()
            state != null && state != CompletionState.unknown && state != CompletionState.not_attempted
        }
        return if (started) CompletionStatus.incomplete else CompletionStatus.not_attempted
    }

    /**
     * Carries the stored course's local viewing state (what was viewed last, and when) onto the
     * copy that replaces it.
     */
    @JvmStatic
    fun copyAttributes(course: CourseUnitEntity, stored: CourseUnitEntity) {
        // Stored values, null included, overwrite whatever the course already held.
        course.lastViewedAt = stored.lastViewedAt
        course.lastViewedUnitId = stored.lastViewedUnitId
    }
}
