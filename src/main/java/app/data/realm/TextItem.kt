package app.data.realm

import app.model3.Criterion
import io.realm.RealmObject

/**
 * Realm-backed Criterion; getMaxScore reads sortOrder and getKey reads note.
 */
open class TextItem : RealmObject(), Criterion {
    var sortOrder: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var note: String? = null

    override val name: String?
        get() = title
    override val description: String?
        get() = subtitle
    override fun getMaxScore(): Int? = sortOrder
    override fun getKey(): String? = note
}
