/*
 * Mode that Assessment.getMode reports, with unknown first among four values.
 */
package app.model3

enum class TestAssignmentMode {
    unknown,
    all_tests_assignments,
    tests_only,
    specific_tests_assignments
}
