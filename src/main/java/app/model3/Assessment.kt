/*
 * Assessment settings: before and after ranges, test mode, limit, scoring rule, and optional lists
 * of warnings and errors.
 */
package app.model3

interface Assessment {
    fun getBefore(): List<Range>
    fun getMode(): TestAssignmentMode?
    fun getAfter(): List<Range>
    fun isEnabled(): Boolean?
    fun getLimit(): Int?
    fun getScoring(): UnitRule?
    fun getWarnings(): List<Identified>?
    fun getErrors(): List<Identified>?
}
