/*
 * Persists one course unit in Realm and presents it through UnitInfo. Most UnitInfo properties are
 * read-only getters over a stored column of a different name, so editing a column changes
 * whichever property reads it. setRawContentEnum writes rawContent and status parses it back.
 * Child units sit in a RealmList of QuizSheet, written by setChildUnitsList and read through
 * children. Progress is an embedded UnitProgress exposed as range.
 */
package app.entity

import app.data.realm.QuizSheet
import app.data.realm.Unit
import app.model3.Assessment
import app.model3.Course
import app.progress.CompletionStatus
import app.progress.ProgressRange
import app.progress.UnitInfo
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm に保存する単元データ。
 * CompletionStatus は直接持たず、文字列として保持する。
 */
open class CourseUnitEntity(
    var unitId: Int = 0,

    override var name: String? = null,
    var slug: String? = null,
    override var sortOrder: Int?    = null,
    var summary: String? = null,
    var progressPercent: Float? = null,
    var htmlContent: String? = null,
    var level: Int?        = null,
    private var locked: Boolean?   = null,

    override var description: String = "",
    var imageUrl: String? = null,
    var duration: Int? = null,
    var visible: Boolean? = null,
    var link: String? = null,
    var subtitle: String?    = null,
    var path: String?     = null,
    private var source: String?    = null,
    var prerequisite: String? = null,
    var weight: Int?       = null,
    var color: String? = null,
    override var attempts: Int? = null,
    private var rawContent: String? = null,
    var maxAttempts: Int? = null,
    var completed: Boolean? = null,
    var note: String? = null,
    var position: Int? = null,
    var pinned: Boolean? = null,
    private var author: String? = null,
    override var kind: String? = null,
    var endIndex: Int?     = null,
    var deadline: Int? = null,
    var startIndex: Int?   = null,
    var lastAccessed: Int? = null,

    var progress: UnitProgress? = null
) : RealmObject(), UnitInfo {
    /**
     * Replaced as a whole by setChildUnitsList and read as Course through children.
     */
    var childUnits: RealmList<QuizSheet> = RealmList()
    /**
     * content returns this only when it is also an Assessment, and null otherwise.
     */
    var owner: Unit? = null
    /** When the course's last viewed unit was viewed (kept on the device). */
    var lastViewedAt: Int? = null

    /**
     * Clears first, so a call replaces rather than appends, and a null list leaves it empty. Each
     * element must be a QuizSheet, or the cast throws ClassCastException after the clear has
     * already run.
     */
    fun setChildUnitsList(list: List<Course>?) {
        childUnits.clear()
        if (list != null) {
            childUnits.addAll(list.map { it as QuizSheet })
        }
    }

    /**
     * Each getter from here on reads one stored field, often under another name: for example,
     * title reads summary, isLocked reads pinned and isVisible reads locked.
     */
    override val title: String?
        get() = summary
    override val isLocked: Boolean?
        get() = pinned
    override val isVisible: Boolean?
        get() = locked
    override val maxScore: Int?
        get() = startIndex
    override val id: Int
        get() = unitId
    override val order: Int?
        get() = weight
    override val type: String?
        get() = slug
    override val level2: Int?
        get() = maxAttempts
    override val limit: Int?
        get() = duration
    override val isCompleted: Boolean?
        get() = completed
    /**
     * Stores the constant's name, and a null argument stores the text "null".
     */
    fun setRawContentEnum(value: CompletionStatus?) {
        rawContent = value.toString()
    }
    /**
     * Matches rawContent by exact constant name. Null or unmatched text makes valueOf throw, which
     * runCatching turns into null.
     */
    override val status: CompletionStatus?
        get() = runCatching { CompletionStatus.valueOf(rawContent ?: "") }.getOrNull()

    override val isRequired: Boolean?
        get() = visible
    override val minScore: Int?
        get() = level
    override val icon: String?
        get() = author
    override val color2: String?
        get() = path
    override val rank: Int?
        get() = deadline
    override val footer: String?
        get() = prerequisite
    override val count: Int?
        get() = position
    override val image: String?
        get() = source
    override val index: Int?
        get() = lastAccessed
    override val key: String?
        get() = link
    override val weight2: Int?
        get() = endIndex
    override val progressValue: Float?
        get() = progressPercent
    /**
     * The setter keeps only UnitProgress instances and stores null for any other ProgressRange
     * implementation.
     */
    override var range: ProgressRange?
        get() = progress as? ProgressRange
        set(value) {
            progress = value as? UnitProgress
        }
    override val slugValue: String?
        get() = subtitle
    override val label: String?
        get() = note
    override val url: String?
        get() = imageUrl
    /**
     * Builds a new list, so editing the result leaves childUnits unchanged.
     */
    override val children: List<Course>
        get() = childUnits.map { it as Course }.toList()
    override val code: String?
        get() = htmlContent
    override val hint: String?
        get() = color

    override val content: Assessment?
        get() = owner as? Assessment
}
