/*
 * Retry policy that Settings22.getRetryPolicy reports.
 */
package app.model3

enum class RetryPolicy {
    never,
    always,
    failed
}
