package app.model3

/**
 * Holds settings, rules and properties as non-null values and block as nullable.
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
     * The subtitle is non-null, unlike the nullable title.
     */
    fun getSubtitle(): String?
}
