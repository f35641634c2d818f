/*
 * Holds the reply to a unit update and exposes it through Report, mapping attemptsSoFar to
 * getRetries, completionTimestamp to getTotal and completionDate to getErrorCode.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.CompletionState
import app.model3.Report
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UnitUpdateResponseJson : Report {

    var success: Boolean = false
    /**
     * JvmName renames the property getter to message() so it does not clash on the JVM with the
     * getMessage() override below; score does the same.
     */
    @get:JvmName("message")
    var message: String? = null

    override fun getMessage(): String? = message
    var unitStatus: CompletionState? = null
    @get:JvmName("score")
    var score: Float? = null

    override fun getScore(): Float? = score

    var completionDate: String? = null
    var completionTimestamp: Int? = null
    var attemptsSoFar: Int? = null

    override fun getRetries(): Int? = attemptsSoFar

    override fun getTotal(): Int? = completionTimestamp

    override fun isSuccess(): Boolean = success

    override fun getStatus(): CompletionState? = unitStatus

    override fun getErrorCode(): String? = completionDate
}
