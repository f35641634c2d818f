package app.data.realm

import io.realm.RealmList
import io.realm.RealmObject
import app.model3.CourseItem
import app.model3.EditableItem
import app.model3.Question as QuestionInfo
import app.model3.QuestionType
import app.model3.Settings22
import io.realm.annotations.PrimaryKey

/**
 * Course item whose title comes from code while getName returns title2; parent, last and first
 * questions are exposed as QuestionInfo only if they implement it. getPosition reads order and
 * getMaxScore reads progress.
 */
open class Unit2 : RealmObject(), CourseItem {

    @PrimaryKey
    private var unitId: Int? = null
    private var title2: String? = null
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

    override val title: String?
        // Title and name read different columns, so swapping them changes what is displayed.
        get() = code

    override fun getSubtitle(): String? {
        return subtitle
    }

    override val block: QuestionInfo?
        get() = parent as? QuestionInfo

    override val properties: QuestionInfo?
        // Properties come from the last question, not from first or parent.
        get() = last as? QuestionInfo

    override val settings: Settings22?
        get() = section

    override fun getMaxScore(): Int? {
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

    override val options: List<EditableItem>
        // The hard cast throws ClassCastException if a child is not an EditableItem; the result is
        // a detached List copy, so edits do not touch the RealmList.
        get() = children.map { it as EditableItem }.toList()

    override val rules: QuestionInfo?
        get() = first as? QuestionInfo

    override fun getPosition(): Int? {
        return order
    }

    override fun getName(): String? {
        return title2
    }

    /**
     * Takes another question's fields (one from the server, as the course store saves it); its
     * child questions come in already stored ([storedChildren]), its settings and answer blocks
     * are stored with it.
     */
    fun copyFrom(item: CourseItem, storedChildren: List<UnitQuestion>): Unit2 = also {
        unitId = item.getId()
        title2 = item.getName()
        code = item.title
        type = item.getKind()?.name
        parent = item.block?.let { it as? Question ?: Question().copyFrom(it) }
        first = item.rules?.let { it as? Question ?: Question().copyFrom(it) }
        last = item.properties?.let { it as? Question ?: Question().copyFrom(it) }
        order = item.getPosition()
        subtitle = item.getSubtitle()
        section = item.settings?.let { it as? CourseDetails ?: CourseDetails().copyFrom(it) }
        progress = item.getMaxScore()
        children.clear()
        children.addAll(storedChildren)
    }
}
