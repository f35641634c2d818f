/*
 * An outcome with a non-null success flag and an optional status, score, total, retry count, error
 * code and message.
 */
package app.model3

interface Report {
    fun getErrorCode(): String?
    fun isSuccess(): Boolean
    fun getStatus(): CompletionState?
    fun getRetries(): Int?
    fun getMessage(): String?
    fun getScore(): Float?
    fun getTotal(): Int?
}
