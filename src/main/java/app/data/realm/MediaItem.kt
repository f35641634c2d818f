/*
 * Stores a titled record in five fields that only copyFrom fills; title reads the url field and
 * slug reads the thumbnail.
 */
package app.data.realm

import io.realm.RealmObject
import app.model3.Titled

open class MediaItem : RealmObject(), Titled {
    /**
     * Unlike the other fields, this is non-null with a default of zero, so id reads 0 until
     * copyFrom runs.
     */
    private var mediaId: Int = 0
    private var label: String? = null
    private var url: String? = null
    private var thumbnail: String? = null
    private var caption: String? = null

    override val id: Int
        get() = mediaId

    override val name: String?
        get() = label

    override val title: String?
        get() = url

    override val subtitle: String?
        get() = caption

    override val slug: String?
        get() = thumbnail

    /** Takes another instructor, each value under the field its getter reads back. */
    fun copyFrom(titled: Titled): MediaItem = also {
        mediaId = titled.id
        label = titled.name
        url = titled.title
        caption = titled.subtitle
        thumbnail = titled.slug
    }
}
