/*
 * Progress states whose declaration order drives ProgressStateComparator's ordering.
 */
package app.progress

enum class ProgressState {
    COMPLETED, NOT_STARTED, IN_PROGRESS, FAILED
}
