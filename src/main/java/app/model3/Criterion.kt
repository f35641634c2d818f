package app.model3

/**
 * Only name is non-null; description, max score and key are optional.
 */
interface Criterion {
    val name: String?
    val description: String?
    fun getMaxScore(): Int?
    fun getKey(): String?
}
