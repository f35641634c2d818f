/*
 * Settings for an item in which every member is nullable. They cover flags such as enabled,
 * locked, visible, graded and timed, counts and limits, and texts such as label, hint and prompt.
 * They also hold a RetryPolicy, an AccessMode and Grading rules.
 */
package app.model3

interface Settings22 {
    /**
     * Every flag here is a nullable Boolean, so each caller must choose what null means before
     * branching on it.
     */
    val isEnabled: Boolean?
    fun getLimit(): Int?
    val isVisible: Boolean?
    val isLocked: Boolean?
    fun getLabel(): String?
    fun isOptional(): Boolean?
    fun getCount(): Int?
    val isAllowed: Boolean?
    fun getTitle(): String?
    fun getRetryPolicy(): RetryPolicy?
    val isStrict: Boolean?
    val isRequired: Boolean?
    fun getFormat(): String?
    fun getMaxScore(): Int?
    fun getHint(): String?
    fun isShuffled(): Boolean?
    fun getTimeLimit(): Int?
    fun isCompleted(): Boolean?
    fun getPrompt(): String?
    val isPublic: Boolean?
    fun isAnonymous(): Boolean?
    fun getAttempts(): Int?
    val isVerified: Boolean?
    val isGraded: Boolean?
    val isEditable: Boolean?
    fun getNote(): String?
    fun getName(): String?
    fun isHidden(): Boolean?
    val isActive: Boolean?
    fun getPriority(): Int?
    val gradingRules: Grading?
    val isTimed: Boolean?
    fun getPoints(): Int?
    fun getDepth(): Int?
    fun getKey(): String?
    fun getDetails(): String?
    fun getAccessMode(): AccessMode?
    fun getValue(): String?
    val isSkippable: Boolean?
    fun getType(): String?
}
