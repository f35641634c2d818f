/*
 * Stores a tree node as an id, an optional parent Question and child nodes, read only through
 * Branch.
 */
package app.data.realm

import io.realm.RealmList
import io.realm.RealmObject
import app.model3.Branch
import app.model3.Question as QuestionInfo

open class QuestionUpdate : RealmObject(), Branch {

    private var questionId: Int = 0

    private var parent: Question? = null

    private var children: RealmList<QuestionUpdate> = RealmList()

    override fun getId(): Int {
        return questionId
    }

    override fun getAnswers(): QuestionInfo? {
        // Yields null when no parent is stored or when the stored Question is not a QuestionInfo.
        return parent as? QuestionInfo
    }

    override fun getChildren(): List<Branch> {
        return children.map { it as Branch }.toList()
    }
}
