/*
 * Shorter completion set that Result.state uses: unknown, completed or failed.
 */
package app.model3

enum class CompletionStatus {
    unknown, completed, failed
}
