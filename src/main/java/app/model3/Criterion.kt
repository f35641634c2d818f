package app.model3

/**
 * Name, description, max score and key are all optional.
 */
interface Criterion {
    val name: String?
    val description: String?
    fun getMaxScore(): Int?
    fun getKey(): String?
}
