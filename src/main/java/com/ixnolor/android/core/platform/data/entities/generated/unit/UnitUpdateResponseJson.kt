package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.CompletionState
import app.model3.Report
import com.squareup.moshi.JsonClass

/**
 * Response to a unit update. Interface members are views onto the stored JSON fields.
 */
@JsonClass(generateAdapter = true)
class UnitUpdateResponseJson : Report {

    var success: Boolean = false
    override var message: String? = null
    var unitStatus: CompletionState? = null
    override var score: Float? = null
    var completionDate: String? = null
    var completionTimestamp: Int? = null
    var attemptsSoFar: Int? = null

    /**
     * Each override returns one stored field as is, with no conversion.
     */
    override val retries: Int?
        get() = attemptsSoFar

    override val total: Int?
        get() = completionTimestamp

    override val isSuccess: Boolean
        get() = success

    override val status: CompletionState?
        get() = unitStatus

    override val errorCode: String?
        get() = completionDate

}
