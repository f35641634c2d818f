package app.data.realm

import io.realm.RealmObject
import app.model3.Titled

/**
 * Embedded media record; getTitle returns the url field and getSlug returns the thumbnail.
 */
open class MediaItem : RealmObject(), Titled {
    private var mediaId: Int = 0
    private var label: String? = null
    private var url: String? = null
    private var thumbnail: String? = null
    private var caption: String? = null

    override fun getId(): Int {
        return mediaId
    }

    override fun getName(): String? {
        return label
    }

    override fun getTitle(): String? {
        return url
    }

    override fun getSubtitle(): String? {
        return caption
    }

    override fun getSlug(): String? {
        return thumbnail
    }
}
