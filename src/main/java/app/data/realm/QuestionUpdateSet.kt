package app.data.realm

import app.model3.Branch
import app.model3.CompletionStatus
import app.model3.InputKind
import app.model3.Result
import app.model3.Wrapper
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm-backed Result whose getters map stored fields onto the interface, often under different
 * names, so check each getter before renaming a field.
 */
open class QuestionUpdateSet : RealmObject(), Result {
    var unitId: Int = 0
    var position: Int = 0
    var timestamp: Long = 0
    var durationMs: Long? = null
    var typeName: String? = null
    var scoreValue: Float? = null
    var questions: RealmList<QuestionUpdate> = RealmList<QuestionUpdate>()
    var parent: UnitWrapper? = null
    var label: String? = null
    var code: String? = null
    var rank: Int? = null

    /**
     * Empties the list first, so a null argument leaves no questions; each element must be a
     * QuestionUpdate or the cast throws ClassCastException.
     */
    fun replaceQuestions(list: List<Branch>?) {
        questions.clear()
        list?.let {
            questions.addAll(list.map {it as QuestionUpdate})
        }
    }
    // Unknown or missing names resolve to null
    override fun getInputType(): InputKind? = runCatching { InputKind.valueOf(label ?: "")}.getOrNull()
    override fun getRankValue(): Int? = rank
    override fun getChildren(): List<Branch> {
        return questions.map { it as Branch }.toList()
    }
    override fun getGrading(): Wrapper? {
        return parent
    }
    /**
     * typeName holds a CompletionStatus enum name; unknown or missing names resolve to null.
     */
    override fun getState(): CompletionStatus? {
        return runCatching { CompletionStatus.valueOf(typeName ?: "") }.getOrNull()
    }
    override fun getAttempts(): Int =position
    override fun getId(): Int =unitId
    override fun getScore(): Float? = scoreValue
    override fun getReason(): String? = code
    /**
     * Returns durationMs, not the start time; getStartTime returns the timestamp field.
     */
    override fun getTimestamp(): Long? = durationMs
    override fun getStartTime(): Long = timestamp
}
