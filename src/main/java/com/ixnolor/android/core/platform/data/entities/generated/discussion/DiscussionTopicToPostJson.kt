/*
 * Holds a discussion topic to post and exposes it as a ContentItem. Title and description default
 * to empty strings, visibility reads visibilityOptions (public by default) and position reads
 * attachmentId.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import course.model.Bounds
import course.model.ContentItem
import course.model.Visibility as TopicMeta

@JsonClass(generateAdapter = true)
class DiscussionTopicToPostJson (
    override var title: String = String(),
    override var description: String = String(),
    var attachmentId: Int? = null,
    var visibilityOptions: TopicMeta = TopicMeta.public,

    @Json(name = "audience_options")
    var _audience_options: DiscussionTopicAudienceOptionsJson? = null,

) : ContentItem {
    /**
     * Null when no audience options are set; otherwise it is the options object, which implements
     * Bounds, so the safe cast succeeds.
     */
    override val bounds: Bounds?
        get() {
            return _audience_options.let {
                (it as? Bounds)
            }
        }

    override val visibility: TopicMeta
        get() = visibilityOptions

    override val position: Int?
        get() = attachmentId
}
