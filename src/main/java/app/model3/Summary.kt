package app.model3

/**
 * The details, the total and the title may all be absent.
 */
interface Summary {
    fun getTotal(): Int?
    fun getDetails(): Node?
    fun getTitle(): String?


}
