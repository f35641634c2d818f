package app.contract

import app.model3.AccessState
import app.model3.Range

/**
 * Texts and icons that tell the learner why a course or unit can't be opened.
 */
interface UnitAccessStatusHelper {
    /**
     * The icon of the state's message; null where the state needs none.
     */
    fun getIcon(state: AccessState?): Int?

    fun getMessage(state: AccessState?): String

    /**
     * The prerequisite paths as numbered lists, one "or" between two paths.
     */
    fun formatLearningPaths(learningPaths: List<List<Range>>): String
}
