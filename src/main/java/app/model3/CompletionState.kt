/*
 * Completion state that Course.getCompletion and Report.getStatus use.
 */
package app.model3

enum class CompletionState {
    unknown, completed, incomplete, pending, not_attempted, failed
}
