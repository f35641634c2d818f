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

    /** Takes another criterion (a caption track of the server's), each value under the field its getter reads back. */
    fun copyFrom(criterion: Criterion): TextItem = also {
        sortOrder = criterion.getMaxScore()
        title = criterion.name
        subtitle = criterion.description
        note = criterion.getKey()
    }
}
