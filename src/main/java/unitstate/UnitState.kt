/*
 * Keeps a display snapshot of one course unit, filled from a Course by update, plus current and
 * previous values for the pinned, marked and locked flags. Each setter writes the earlier value
 * into the previous field before storing the new one. Two states are equal when their unitId
 * values match.
 */
package unitstate

import content.types.getType
import content.types.hasNoContent
import content.types.instructorGradedTypes
import content.types.isPlayable
import download.ActiveDownload
import app.util.MiscUtils
import app.model3.CompletionState
import app.model3.ContentType
import app.model3.Course

class UnitState {

    var unitId: Int = -1
        private set

    var title: String = ""
        private set

    var isPinned: Boolean = false
        private set

    // True when the unit's type is not one of the instructor-graded types
    var autoGraded: Boolean = false
        private set

    var visible: Boolean = false
        private set

    var lockedPrevious: Boolean? = null
    var completedFlag: Boolean? = false
    var markedPrevious: Boolean = false
    var markedFlag: Boolean = false
    var pinnedPrevious: Boolean? = null


    var contentType: ContentType = ContentType.unknown
        private set

    var kind: ActiveDownload? = null

    var attemptStatus: CompletionState = CompletionState.not_attempted
        private set

    var flagPrevious: Boolean = false
        private set

    /**
     * setLocked runs first and lockedPrevious is then overwritten with markedPrevious, so after
     * update both hold hasNoContent(course).
     */
    fun update(course: Course) {
        this.unitId = course.getId()
        isPinned = course.getLocked() ?: false

        title = course.getName() ?: ""

        setLocked(hasNoContent(course))

        contentType = getType(course)
        attemptStatus = course.getCompletion() ?: CompletionState.not_attempted

        lockedPrevious = markedPrevious

        autoGraded = getType(course) !in instructorGradedTypes

        // A unit is visible only when its type is playable, video or unknown and
        // MiscUtils.isValidUrl(course) is false.
        visible = (isPlayable(course) || getType(course) == ContentType.video || getType(course) == ContentType.unknown) && !MiscUtils.isValidUrl(course)
    }
    fun setPinned(value: Boolean?) {
        // On the first call, when pinnedPrevious is still null, both fields take value. For
        // example, setPinned(true) then setPinned(false) leaves pinnedPrevious true and
        // completedFlag false.
        pinnedPrevious = if (pinnedPrevious == null) {
            value
        } else {
            completedFlag
        }
        completedFlag = value
    }

    fun setMarked(value: Boolean) {
        flagPrevious = markedFlag
        markedFlag = value
    }
    fun setLocked(value: Boolean) {
        // As with setPinned, the first call sets both fields to value, and later calls move
        // markedPrevious into lockedPrevious.
        lockedPrevious = if (lockedPrevious == null) {
            value
        } else {
            markedPrevious
        }
        markedPrevious = value
    }

    override fun equals(other: Any?): Boolean {
        return unitId == (other as? UnitState)?.unitId
    }

}
