package app.model3

/**
 * A single non-null name.
 */
interface Named {
    fun getName(): String
}
