package app.model3

/**
 * The label, the index and the weight may each be missing.
 */
interface Option {
    fun getLabel(): String?
    fun getIndex(): Int?
    val weight: Int?

}
