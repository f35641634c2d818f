package app.model3

/**
 * The label is always present; the index and weight may be missing.
 */
interface Option {
    fun getLabel(): String
    fun getIndex(): Int?
    val weight: Int?

}
