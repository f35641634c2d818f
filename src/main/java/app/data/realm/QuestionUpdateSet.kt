/*
 * Stores one set of question updates in Realm with unitId as primary key and presents it as a
 * Result. Properties map onto differently named fields, and the input type and completion state
 * are parsed from stored names on each read.
 */
package app.data.realm

import app.model3.Branch
import app.model3.CompletionStatus
import app.model3.InputKind
import app.model3.Result
import app.model3.Wrapper
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class QuestionUpdateSet : RealmObject(), Result {
    @PrimaryKey
    var unitId: Int = 0
    var position: Int = 0
    var time: Long = 0
    var durationMs: Long? = null
    var typeName: String? = null
    var scoreValue: Float? = null
    var questions: RealmList<QuestionUpdate> = RealmList<QuestionUpdate>()
    var parent: UnitWrapper? = null
    var label: String? = null
    var code: String? = null
    var rank: Int? = null

    /**
     * A null list just empties questions; otherwise every entry must be a QuestionUpdate, since
     * the cast throws for any other Branch and, with clear already done, leaves questions empty.
     */
    fun replaceQuestions(list: List<Branch>?) {
        questions.clear()
        list?.let {
            questions.addAll(list.map {it as QuestionUpdate})
        }
    }
    // Unknown or missing names resolve to null
    override val inputType: InputKind?
        get() = runCatching { InputKind.valueOf(label ?: "")}.getOrNull()
    override val total: Int?
        get() = rank
    override val children: List<Branch>
        get() = questions.map { it as Branch }.toList()
    override val grading: Wrapper?
        get() = parent
    override val state: CompletionStatus?
        get() = runCatching { CompletionStatus.valueOf(typeName ?: "") }.getOrNull()
    override val attempts: Int
        get() = position
    override val id: Int
        get() = unitId
    override val score: Float?
        get() = scoreValue
    override val reason: String?
        get() = code
    /**
     * Returns durationMs, not the start time; startTime returns the time field.
     */
    override val timestamp: Long?
        get() = durationMs
    override val startTime: Long
        get() = time
}
