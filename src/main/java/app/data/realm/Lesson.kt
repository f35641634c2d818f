package app.data.realm

import io.realm.RealmObject
import app.model3.Config
import app.model3.Settings2

/**
 * Settings2 with crossed fields: title returns label, getIcon returns icon, url returns note,
 * getPath returns path, getDescription returns summary, getColor returns tag and order returns
 * duration.
 */
open class Lesson : RealmObject(), Settings2 {
    private var icon: String? = null
    private var summary: String? = null
    private var tag: String? = null
    private var note: String? = null
    private var duration: Int? = null
    private var path: String? = null
    private var label: String? = null
    private var caption: String? = null
    private var enabled: Boolean? = null

    private var group: Group2? = null

    override val title: String?
        get() = label

    override fun getDescription(): String? {
        return summary
    }

    override fun isEnabled(): Boolean? {
        return enabled
    }

    override fun getLanguage(): String? {
        return caption
    }

    override fun getIcon(): String? {
        return icon
    }

    override fun getColor(): String? {
        return tag
    }

    override val url: String?
        get() = note

    override val order: Int?
        get() = duration

    /**
     * Writes to tag, so the value is read back through getColor, not title.
     */
    override fun setTitle(title: String) {
        tag = title
    }
    /**
     * Writes note, which url returns; the path field served by getPath stays unchanged.
     */
    override fun setUrl(url: String) {
        note = url
    }

    override fun getPath(): String? {
        return path
    }

    override fun getConfig(): Config? {
        return group as? Config
    }

    /**
     * Description is stored in label, so it then appears through title.
     */
    override fun setDescription(description: String) {
        label = description
    }

    override fun setConfig(config: Config?) {
        // Throws ClassCastException for any Config that is not a Group2; null clears the group.
        group = config as Group2?
    }
}
