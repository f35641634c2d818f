/*
 * Stores a unit's settings for Realm. The flag properties are public and override the interface
 * directly, while every other value sits in a private field reached only through the interface
 * getters. copyFrom fills all of them from any Settings22 in place. On the way in, enums become
 * names and null texts become empty, because Realm keeps plain strings.
 */
package app.data.realm

import app.model3.AccessMode
import app.model3.Grading
import app.model3.RetryPolicy
import app.model3.Settings22
import io.realm.RealmObject

/**
 * Realm-backed options of a unit. Retry policy and access mode are stored as their enum names;
 * unknown or missing names read back as null.
 */
open class CourseDetails : RealmObject(), Settings22 {
    /**
     * Nullable, so an unset flag stays distinct from false; copyFrom copies nulls as they are.
     */
    override var isEnabled: Boolean? = null
    override var isVisible: Boolean? = null
    override var isLocked: Boolean? = null
    override var isAllowed: Boolean? = null
    override var isStrict: Boolean? = null
    override var isRequired: Boolean? = null
    override var isPublic: Boolean? = null
    override var isVerified: Boolean? = null
    override var isGraded: Boolean? = null
    override var isEditable: Boolean? = null
    override var isActive: Boolean? = null
    override var isTimed: Boolean? = null
    override var isSkippable: Boolean? = null
    /**
     * Always stored as Captions, even when the incoming rules are another Grading type, because
     * copyFrom converts them.
     */
    var grading: Captions? = null
    /**
     * These private fields are written only by copyFrom and read only through the Settings22
     * getters below.
     */
    private var limit: Int? = null
    /**
     * Text fields are non-null and start empty. copyFrom stores a null text as empty, so a missing
     * text and an empty one read back the same.
     */
    private var label: String = ""
    private var optional: Boolean? = null
    private var count: Int? = null
    private var title: String = ""
    /**
     * Holds the enum's name rather than the enum, which Realm cannot store directly.
     */
    private var retryPolicy: String? = null
    private var format: String = ""
    private var maxScore: Int? = null
    private var hint: String = ""
    private var shuffled: Boolean? = null
    private var timeLimit: Int? = null
    private var completed: Boolean? = null
    private var prompt: String = ""
    private var anonymous: Boolean? = null
    private var attempts: Int? = null
    private var note: String = ""
    private var name: String = ""
    private var hidden: Boolean? = null
    private var priority: Int? = null
    private var points: Int? = null
    private var depth: Int? = null
    private var key: String = ""
    private var details: String = ""
    private var accessMode: String? = null
    private var value: String = ""
    private var type: String = ""

    /**
     * The version of the unit's content, when the server gives one.
     */
    var etag: String? = null

    /**
     * Exposes the stored Captions as the Grading; null when the copied settings had no rules.
     */
    override val gradingRules: Grading?
        get() = grading

    /**
     * Getters return the stored values unchanged; only the two enum getters decode.
     */
    override fun getLimit(): Int? = limit
    override fun getLabel(): String = label
    override fun isOptional(): Boolean? = optional
    override fun getCount(): Int? = count
    override fun getTitle(): String = title
    /**
     * A null or unrecognised stored name gives null instead of throwing, for example a name that
     * RetryPolicy no longer has.
     */
    override fun getRetryPolicy(): RetryPolicy? = runCatching { RetryPolicy.valueOf(retryPolicy ?: "") }.getOrNull()
    override fun getFormat(): String = format
    override fun getMaxScore(): Int? = maxScore
    override fun getHint(): String = hint
    override fun isShuffled(): Boolean? = shuffled
    override fun getTimeLimit(): Int? = timeLimit
    override fun isCompleted(): Boolean? = completed
    override fun getPrompt(): String = prompt
    override fun isAnonymous(): Boolean? = anonymous
    override fun getAttempts(): Int? = attempts
    override fun getNote(): String = note
    override fun getName(): String = name
    override fun isHidden(): Boolean? = hidden
    override fun getPriority(): Int? = priority
    override fun getPoints(): Int? = points
    override fun getDepth(): Int? = depth
    override fun getKey(): String = key
    override fun getDetails(): String = details
    /**
     * Decoded the same way as getRetryPolicy: a missing name and a failing valueOf both give null.
     */
    override fun getAccessMode(): AccessMode? = runCatching { AccessMode.valueOf(accessMode ?: "") }.getOrNull()
    override fun getValue(): String = value
    override fun getType(): String = type

    /**
     * Takes another unit's settings (the server's, as the course store saves a unit), with their
     * grading rules (a video's captions); a missing text is stored empty.
     */
    fun copyFrom(settings: Settings22): CourseDetails = also {
        // Changes this same object in place and returns it, so on a managed Realm object these
        // assignments need an open write transaction.
        isEnabled = settings.isEnabled
        isVisible = settings.isVisible
        isLocked = settings.isLocked
        isAllowed = settings.isAllowed
        isStrict = settings.isStrict
        isRequired = settings.isRequired
        isPublic = settings.isPublic
        isVerified = settings.isVerified
        isGraded = settings.isGraded
        isEditable = settings.isEditable
        isActive = settings.isActive
        isTimed = settings.isTimed
        isSkippable = settings.isSkippable
        // Rules that are already Captions are kept as that same object; others are copied into a
        // new, unmanaged Captions that starts with no entries.
        grading = settings.gradingRules?.let { it as? Captions ?: Captions().copyFrom(it) }
        // Numbers and nullable flags are copied as they are, nulls included.
        limit = settings.getLimit()
        // A null label is stored as empty, so getLabel never returns null; every text field below
        // follows the same rule.
        label = settings.getLabel() ?: ""
        optional = settings.isOptional()
        count = settings.getCount()
        title = settings.getTitle() ?: ""
        // Stored by name so getRetryPolicy can decode it; a null policy stays null.
        retryPolicy = settings.getRetryPolicy()?.name
        format = settings.getFormat() ?: ""
        maxScore = settings.getMaxScore()
        hint = settings.getHint() ?: ""
        shuffled = settings.isShuffled()
        timeLimit = settings.getTimeLimit()
        completed = settings.isCompleted()
        prompt = settings.getPrompt() ?: ""
        anonymous = settings.isAnonymous()
        attempts = settings.getAttempts()
        note = settings.getNote() ?: ""
        name = settings.getName() ?: ""
        hidden = settings.isHidden()
        priority = settings.getPriority()
        points = settings.getPoints()
        depth = settings.getDepth()
        key = settings.getKey() ?: ""
        details = settings.getDetails() ?: ""
        // Kept by name like the retry policy, and it reads back through getAccessMode only while
        // AccessMode still has that constant.
        accessMode = settings.getAccessMode()?.name
        value = settings.getValue() ?: ""
        type = settings.getType() ?: ""
    }
}
