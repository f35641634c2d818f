/*
 * Holds nullable course and group ids that default to null, and exposes them through Bounds as
 * lower and upper.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonClass
import course.model.Bounds

@JsonClass(
    generateAdapter = true
)
class DiscussionTopicAudienceOptionsJson (
    var courseId: Int? = null,
    var groupId: Int? = null
) : Bounds {
    override val lower: Int?
        get() = courseId

    override val upper: Int?
        get() = groupId
}
