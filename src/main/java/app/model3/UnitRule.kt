/*
 * Scoring rule that Assessment.getScoring reports.
 */
package app.model3

enum class UnitRule {
    unknown, all_units, certain_units, unit_percentage, test_passed
}
