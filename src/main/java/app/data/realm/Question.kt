/*
 * Keeps a question's answers, child answers and answer order as Realm lists behind the shared
 * Question interface. copyFrom fills them from any other Question. It reuses records that are
 * already Realm types, builds new ones for the rest and recurses into nested questions.
 */
package app.data.realm

import app.model3.Answer
import app.model3.Child
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm-backed question body: its answers, its child answers and the answer order; isLocked reads
 * the drag-and-drop-or-order flag.
 */
open class Question : RealmObject(), app.model3.Question {
    var answers: RealmList<Setting> = RealmList()
    var childAnswers: RealmList<ParentRef> = RealmList()
    var dragAndDropOrOrder: Boolean = false
    var order: RealmList<Int> = RealmList()

    /**
     * Replaces the answers; every element must be a Setting or the cast throws ClassCastException.
     */
    override fun setItems(order: List<Answer>) {
        answers.clear()
        // The clear has already run before the map is evaluated, so a failed cast leaves the
        // answers empty.
        answers.addAll(order.map { it as Setting })
    }

    override fun isLocked(): Boolean = dragAndDropOrOrder
    /**
     * Copies into a plain list, so callers get a snapshot, whereas getOrder returns the live Realm
     * list itself.
     */
    override fun getChildren(): List<Child> = childAnswers.map { it as Child }.toList()
    override fun getOrder(): List<Int>? = order
    override fun getAnswers(): List<Answer> = answers.map { it as Answer }.toList()

    /** A null order leaves the stored order empty. */
    override fun setOrder(integers: List<Int>?) {
        order.clear()
        integers?.let { order.addAll(it) }
    }

    /**
     * Takes another question's answers (the server's, as the course store saves a question): each
     * answer, each child's answers and the order as stored records.
     */
    fun copyFrom(block: app.model3.Question): Question = also {
        answers.clear()
        answers.addAll(block.getAnswers().map { answer ->
            answer as? Setting ?: Setting().apply {
                key = answer.key
                value = answer.value
                correct = answer.isCorrect()
                position = answer.score
                match = answer.text
            }
        })
        childAnswers.clear()
        childAnswers.addAll(block.getChildren().map { child ->
            child as? ParentRef ?: ParentRef().apply {
                recordId = child.getId()
                // A nested question that is not already a Realm Question is copied by a recursive
                // copyFrom. A null child answer leaves parent null.
                parent = child.getAnswers()?.let { it as? Question ?: Question().copyFrom(it) }
            }
        })
        dragAndDropOrOrder = block.isLocked()
        // Goes through setOrder, so a null order from the source leaves the list empty instead of
        // failing.
        setOrder(block.getOrder())
    }
}
