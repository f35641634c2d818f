/*
 * Stored record pairing an id with a Question, returned as its answers.
 */
package app.data.realm

import app.model3.Child
import io.realm.RealmObject

open class ParentRef : RealmObject(), Child {
    var recordId: Int = 0
    var parent: Question? = null

    override fun getId(): Int = recordId
    override fun getAnswers(): app.model3.Question? = parent
}
