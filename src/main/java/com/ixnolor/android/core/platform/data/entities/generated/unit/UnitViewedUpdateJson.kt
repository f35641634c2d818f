/*
 * Carries a course id, unit id and viewed timestamp, exposed through Limits as getMin, getMax and
 * getSizeLimit respectively.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Limits
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UnitViewedUpdateJson : Limits {
    var courseId: Int = 0
    var unitId: Int = 0
    var viewedTimestamp: Long = 0L

    override fun getMax(): Int = unitId

    override fun getSizeLimit(): Long = viewedTimestamp

    override fun getMin(): Int = courseId
}
