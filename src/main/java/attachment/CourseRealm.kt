package attachment

import app.model2.CourseItem
import io.realm.RealmObject

/**
 * Realm-stored course; the fields are open and JvmField so Realm can reach them directly.
 */
open class CourseRealm : RealmObject(), CourseItem {
    @JvmField var id: Int? = null
    @JvmField var title: String? = null
    @JvmField var description: String? = null

    override fun getId(): Int? = id

    override fun getTitle(): String? = title

    /**
     * The description is returned as the subtitle.
     */
    override fun getSubtitle(): String? = description
}
