/*
 * Completion outcomes; past a course's end, isAvailable treats completed specially.
 */
package app.progress

enum class CompletionStatus {
    unknown, completed, incomplete, not_attempted, failed
}
