/*
 * Builds a content item from a text source, keeping the given title and visibility and copying the
 * text into the description.
 */
package app.items

import content.Bounds
import content.ContentItem
import content.TopicMeta
import lists.ListUtils
import text.TextSource

class Item(
    override var visibility: TopicMeta,
    bounds: IntBounds?,
    override var title: kotlin.String,
    text: TextSource
) : ContentItem {
    override var description: String = ""
    override var bounds: Bounds?
    override var points: Int?

    init {
        this.bounds = bounds
        description = text.text
        // Points come from the attachment lookup and stay null when it finds nothing.
        points = ListUtils.findAttachment(text.attachment)?.attachmentId
    }
}
