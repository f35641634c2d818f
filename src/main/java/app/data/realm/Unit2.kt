package app.data.realm

import io.realm.RealmList
import io.realm.RealmObject
import app.model3.CourseItem
import app.model3.EditableItem
import model.QuestionInfo
import app.model3.QuestionType
import app.model3.Settings2

/**
 * Course item whose title comes from code while getName returns title; parent, last and first
 * questions are exposed as QuestionInfo only if they implement it.
 */
open class Unit2 : RealmObject(), CourseItem {

    private var unitId: Int? = null
    private var title: String? = null
    private var code: String? = null
    private var type: String? = null
    private var parent: Question? = null
    private var first: Question? = null
    private var last: Question? = null
    private var order: Int? = null
    private var subtitle: String? = null
    private var section: CourseDetails? = null
    private var progress: Int? = null
    private var children: RealmList<UnitQuestion> = RealmList()

    override fun getId(): Int? {
        return unitId
    }

    override fun getTitle(): String? {
        // Title and name read different columns, so swapping them changes what is displayed.
        return code
    }

    override fun getSubtitle(): String? {
        return subtitle
    }

    override fun getBlock(): QuestionInfo? {
        return parent as? QuestionInfo
    }

    override fun getProperties(): QuestionInfo? {
        // Properties come from the last question, not from first or parent.
        return last as? QuestionInfo
    }

    override fun getSettings(): Settings2? {
        return section as? Settings2
    }

    override fun getProgress(): Int? {
        return progress
    }

    // A missing or unknown stored type yields null
    override fun getKind(): QuestionType? {
        return try {
            QuestionType.valueOf(type ?: "")
        } catch (e: Throwable) {
            null
        }
    }

    override fun getOptions(): List<EditableItem> {
        // The hard cast throws ClassCastException if a child is not an EditableItem; the result is
        // a detached List copy, so edits do not touch the RealmList.
        return children.map { it as EditableItem }.toList()
    }

    override fun getFirst(): QuestionInfo? {
        return first as? QuestionInfo
    }

    override fun getOrder(): Int? {
        return order
    }

    override fun getName(): String? {
        return title
    }
}
