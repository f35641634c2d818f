package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonClass
import pi.Bounds

@JsonClass(
    generateAdapter = true
)
/**
 * Both ids are optional; an empty JSON object gives an instance with both null.
 */
class DiscussionTopicAudienceOptionsJson (
    override var courseId: Int? = null,
    override var groupId: Int? = null
) : Bounds
