/*
 * Maps a stored assignment onto Summary and returns the answer directly as the details Node, so
 * ContentItem must itself be a Node.
 */
package app.data.realm

import app.model3.Node
import app.model3.Summary
import io.realm.RealmObject

/**
 * Realm-backed assignment; its details are the learner's stored answer.
 */
open class Media : RealmObject(), Summary {
    private var total: Int? = null
    private var title: String? = null
    var answer: ContentItem? = null

    override fun getTotal(): Int? = total
    override fun getDetails(): Node? = answer
    override fun getTitle(): String? = title
}
