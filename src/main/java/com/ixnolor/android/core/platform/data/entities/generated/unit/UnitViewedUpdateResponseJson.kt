/*
 * Holds four nullable reply fields; Option reads errorType as getLabel, lastUnitViewed as getIndex
 * and courseId as weight.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Option
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UnitViewedUpdateResponseJson : Option {
    var courseId: Int? = null
    var errorType: String? = null
    var lastUnitViewed: Int? = null
    var success: Boolean? = null

    override fun getLabel(): String? = errorType

    override fun getIndex(): Int? = lastUnitViewed

    override val weight: Int?
        get() = courseId
}
