package attachment

import app.model2.CourseItem
import io.realm.RealmObject

/**
 * Realm-stored course reference; the stored fields are the CourseItem properties.
 */
open class CourseRealm : RealmObject(), CourseItem {
    override var id: Int? = null
    override var title: String? = null
    var description: String? = null

    /**
     * The description is returned as the subtitle.
     */
    override val subtitle: String?
        get() = description
}
