package app.data.realm

import io.realm.RealmObject
import app.model3.Config
import model.MediaFile

/**
 * MediaFile with crossed fields: getTitle returns label, getIcon returns title, getUrl returns
 * note and getPath returns url.
 */
open class Lesson : RealmObject(), MediaFile {
    private var title: String? = null
    private var summary: String? = null
    private var tag: String? = null
    private var note: String? = null
    private var duration: Int? = null
    private var url: String? = null
    private var label: String? = null
    private var caption: String? = null
    private var enabled: Boolean? = null

    private var group: Group2? = null

    override fun getTitle(): String? {
        return label
    }

    override fun getSummary(): String? {
        return summary
    }

    override fun isEnabled(): Boolean? {
        return enabled
    }

    override fun getLanguage(): String? {
        return caption
    }

    override fun getIcon(): String? {
        return title
    }

    override fun getTag(): String? {
        return tag
    }

    override fun getUrl(): String? {
        return note
    }

    override fun getDuration(): Int? {
        return duration
    }

    /**
     * Writes to tag, so the value is read back through getTag, not getTitle.
     */
    override fun setTitle(title: String) {
        tag = title
    }
    /**
     * Writes note, which getUrl returns; the url field served by getPath stays unchanged.
     */
    override fun setUrl(url: String) {
        note = url
    }

    override fun getPath(): String? {
        return url
    }

    override fun getConfig(): Config? {
        return group as? Config
    }

    /**
     * Description is stored in label, so it then appears through getTitle.
     */
    override fun setDescription(description: String) {
        label = description
    }

    override fun setConfig(config: Config?) {
        // Throws ClassCastException for any Config that is not a Group2; null clears the group.
        group = config as Group2?
    }
}
