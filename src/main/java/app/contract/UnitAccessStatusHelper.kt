package app.contract

import app.model3.AccessState
import app.model3.Range

/**
 * The texts and icons that tell why a unit or course cannot be opened.
 */
interface UnitAccessStatusHelper {
    fun getIcon(state: AccessState?): Int?

    fun getMessage(state: AccessState?): String

    fun formatLearningPaths(learningPaths: List<List<Range>>): String
}
