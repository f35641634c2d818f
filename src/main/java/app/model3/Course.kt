/*
 * Contract for a course entry that exposes its layout, settings, requirements, completion, access
 * and scoring data, mostly as nullable values.
 */
package app.model3

interface Course {
    fun getLayout(): Summary?
    fun getPosition(): Int?
    fun getCode(): String?
    fun getScheme(): SettingsHolder?
    val enabled: Boolean?
    fun getBody(): String?
    fun getSettings(): Settings22?
    fun getInputType(): ItemAction?
    fun getCompletion(): CompletionState?
    fun getRequirements(): Requirements?
    fun getType(): ContentType?
    fun getSubtitle(): String?
    val isAvailable: Boolean
    /**
     * Unlike isAvailable, which is non-null, the locked flag may be null, so callers need a
     * default.
     */
    fun getLocked(): Boolean?
    fun getMessage(): String?
    fun getVisible(): Boolean?
    fun getState(): Named?
    fun setVisible(b: Boolean)
    /**
     * getItems may be null, while getChildren, which has the same element type, never is.
     */
    fun getItems(): List<CourseItem>?
    fun getOrder(): Int?
    fun getWeight(): Int?
    fun getDepth(): Int?
    fun getSummary(): String?
    fun getRetries(): Int?
    fun getRequired(): Boolean?
    fun getFinal(): Boolean?
    fun getId(): Int
    /**
     * The id is never null; the name may be absent.
     */
    fun getName(): String?
    fun getHidden(): Boolean?
    fun getChildren(): List<CourseItem>
    /**
     * The score is a Float here, unlike the Int maxScore.
     */
    fun getScore(): Float?
    fun setCompletion(completion: CompletionState?)
    val extra: String?
    fun getCount(): Int?
    fun getAccess(): LegacyType?
    fun getDelivery(): Rule?
    val maxScore: Int?
}
