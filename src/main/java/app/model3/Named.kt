package app.model3

/**
 * A single name, which may be absent.
 */
interface Named {
    fun getName(): String?
}
