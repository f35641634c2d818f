/*
 * Stores one course sheet in Realm and presents it through the Course interface, with most getters
 * reading a field under an unrelated name. Enum-valued properties are kept as strings and parsed
 * on each read, giving null for a missing or unknown name, while the setters store them by name.
 * Two child lists exist: getItems serves a copy of sectionItems, and getChildren serves
 * questionList directly, which replaceQuestions rewrites.
 */
package app.data.realm

import app.model3.CompletionState
import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import app.model3.ItemAction
import app.model3.LegacyType
import app.model3.Named
import app.model3.Requirements
import app.model3.Rule
import app.model3.Settings22
import app.model3.SettingsHolder
import app.model3.Summary
import io.realm.RealmList
import io.realm.RealmObject

open class QuizSheet : RealmObject(), Course {
    var passScore: Int? = null
    var ratio: Float? = null
    var attempts: Int? = null
    var promptText: String? = null
    var isRequired: Boolean? = null
    var instructions: String? = null
    var sectionItems: RealmList<Unit2> = RealmList<Unit2>()
    var unitRef: ContentWrapper? = null
    var parentRef: Media? = null
    var groupRef: MultisessionGroup? = null
    var sheetId: Int = 0
    var sheetName: String? = null
    var contentUrl: String? = null
    var status: String? = null
    var questionList: RealmList<Unit2> = RealmList<Unit2>()
    var locked: Boolean = false
    var kind: CourseDetails? = null
    var flagA: Boolean? = null
    var inputKind: String? = null
    var flagB: Boolean? = null
    var flagC: Boolean? = null
    var summaryText: String? = null
    var modeRef: UnitCompatibilityDb? = null
    var orderIndex: Int? = null
    var extraText: String? = null
    var scoreA: Int? = null
    var completionTimestamp: Int? = null
    var scoreB: Int? = null
    var scoreC: Int? = null
    var flagD: Boolean? = null
    var scoreD: Int? = null
    var typeRef: Score? = null
    var flagE: Boolean? = null
    var textX: String? = null
    var textY: String? = null
    var textZ: String? = null
    /**
     * Layout reads parentRef, position scoreA, weight scoreC, depth scoreD, max score scoreB and
     * count passScore.
     */
    override fun getLayout(): Summary? = parentRef
    override fun getPosition(): Int? = scoreA
    override fun getCode(): String? = textX
    /**
     * The scheme is unitRef, a ContentWrapper, which in turn supplies settings from its lesson.
     */
    override fun getScheme(): SettingsHolder? = unitRef
    override val enabled: Boolean?
        get() = flagB
    override fun getBody(): String? = instructions
    override fun getSettings(): Settings22? = kind
    /**
     * Any failure inside valueOf, whether from a null field turned into an empty name or from a
     * name no constant matches, yields null.
     */
    override fun getInputType(): ItemAction? = runCatching { ItemAction.valueOf(inputKind ?: "") }.getOrNull()
    override fun getCompletion(): CompletionState? = runCatching { CompletionState.valueOf(textY?:"") }.getOrNull()
    override fun getRequirements(): Requirements? = groupRef
    override fun getType(): ContentType? = runCatching { ContentType.valueOf(status ?: "") }.getOrNull()
    override fun getSubtitle(): String? = promptText
    /**
     * isAvailable and setVisible share the locked field, so a value set through setVisible reads
     * back here.
     */
    override val isAvailable: Boolean
        get() = locked
    override fun getLocked(): Boolean? = flagD
    // Stored as the enum name, "null" when absent
    fun setContentUrlValue(value: LegacyType?) {
        contentUrl = value.toString()
    }
    override fun getMessage(): String? = textZ
    override fun getVisible(): Boolean? = isRequired
    override fun getState(): Named? = modeRef
    override fun setVisible(available: Boolean) {
        locked = available
    }

    override fun getItems(): List<CourseItem> {
        // Each Unit2 is cast to CourseItem and copied into a new list, so changes to it do not
        // reach sectionItems.
        return sectionItems.map { it as CourseItem }.toList()
    }

    /**
     * Every entry must be a Unit2; otherwise the map throws before addAll runs, and because clear
     * has already run, questionList is left empty.
     */
    fun replaceQuestions(list: List<CourseItem>) {
        questionList.clear()
        questionList.addAll(list.map { it as Unit2 })
    }

    override fun getOrder(): Int? = orderIndex
    override fun getWeight(): Int? = scoreC
    override fun getDepth(): Int? = scoreD
    override fun getSummary(): String? = summaryText
    override fun getRetries(): Int? = attempts
    override fun getRequired(): Boolean? = flagE
    override fun getFinal(): Boolean? = flagC
    override fun getId(): Int =sheetId
    override fun getName(): String? = sheetName
    override fun getHidden(): Boolean? = flagA
    /**
     * Returns the stored RealmList itself rather than a copy, so it reflects later
     * replaceQuestions calls.
     */
    override fun getChildren(): List<CourseItem> {
        return questionList
    }
    override fun getScore(): Float? = ratio
    // Stored as the enum name, "null" when absent
    override fun setCompletion(value: CompletionState?) {
        textY = value.toString()
    }
    override val extra: String?
        get() = extraText

    override fun getCount(): Int? = passScore
    /**
     * A name written by setContentUrlValue parses back to the same constant; a null field or an
     * unknown name gives null.
     */
    override fun getAccess(): LegacyType? = runCatching { LegacyType.valueOf(contentUrl ?: "") }.getOrNull()
    override fun getDelivery(): Rule? = typeRef
    override val maxScore: Int?
        get() = scoreB
}
