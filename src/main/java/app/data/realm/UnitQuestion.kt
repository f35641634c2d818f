package app.data.realm

import app.model3.EditableItem
import app.model3.QuestionType
import app.model3.Settings22
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm-backed EditableItem whose getters are crossed with field names: getTitle returns bodyText,
 * getName returns titleText.
 */
open class UnitQuestion : RealmObject(), EditableItem {
    @PrimaryKey
    var ownerId: Int? = null
    var titleText: String? = null
    var bodyText: String? = null
    var hintText: String? = null
    var next: Question? = null
    var previous: Question? = null
    var first: Question? = null
    var weight: Int? = null
    var kind: CourseDetails? = null
    var positionValue: Int? = null


    override fun getPosition(): Int? = positionValue
    override fun getSettings(): Settings22? = kind
    /**
     * Rules come from previous, the block from next and properties from first.
     */
    override fun getRules(): app.model3.Question? = previous
    // Anything that is not a stored Question clears the reference
    override fun setAnswers(answers: app.model3.Question?) {
        // Only a Question stored in Realm is kept, so passing any other app.model3.Question
        // implementation sets first to null.
        first = answers as? Question
    }
    override fun getTitle(): String? = bodyText
    /**
     * hintText holds a QuestionType name; unknown or missing names give null.
     */
    override fun getKind(): QuestionType?  = runCatching { QuestionType.valueOf(hintText ?: "") }.getOrNull()
    override fun getId(): Int? = ownerId
    override fun getMaxScore(): Int? = weight
    override fun getBlock(): app.model3.Question? = next
    override fun getName(): String? = titleText
    override fun getProperties(): app.model3.Question? = first
}
