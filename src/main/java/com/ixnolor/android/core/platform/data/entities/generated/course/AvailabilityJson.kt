/*
 * Mutable Moshi model holding two nullable timestamps and a nullable flag, which the ProgressRange
 * getters read directly without conversion.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonClass
import app.progress.ProgressRange

@JsonClass(generateAdapter = true)
class AvailabilityJson : ProgressRange {

    var fromTimestamp: Int? = null
    var toTimestamp: Int? = null
    var retainWhenCompleted: Boolean? = null
    override val maxValue: Int?
        get() = fromTimestamp
    override val isInclusive: Boolean?
        get() = retainWhenCompleted
    override val minValue: Int?
        get() = toTimestamp
}
