package app.model3

/**
 * Holds settings, rules, block and properties, each of which may be absent.
 */
interface CourseItem {
    fun getPosition(): Int?
    val settings: Settings22?
    val rules: Question?
    val title: String?
    fun getKind(): QuestionType?
    fun getId(): Int?

    val options: List<EditableItem>?
    fun getMaxScore(): Int?
    val block: Question?
    fun getName(): String?
    val properties: Question?
    /**
     * The subtitle may be absent, like the title.
     */
    fun getSubtitle(): String?
}
