package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pi.Bounds
import pi.ContentItem
import pi.TopicMeta

@JsonClass(generateAdapter = true)
class DiscussionTopicToPostJson (
    override var title: String = String(),
    override var description: String = String(),
    override var attachmentId: Int? = null,
    override var visibilityOptions: TopicMeta = TopicMeta.public,

    @Json(name = "audience_options")
    var _audience_options: DiscussionTopicAudienceOptionsJson? = null,

) : ContentItem {
    /**
     * The as? cast yields null when _audience_options is null.
     */
    override fun getAudienceOptionsView(): Bounds? {
        return _audience_options.let {
            (it as? Bounds)
        }
    }
}
