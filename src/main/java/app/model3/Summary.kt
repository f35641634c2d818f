package app.model3

/**
 * getDetails returns a non-null Node; the total and title may be absent.
 */
interface Summary {
    fun getTotal(): Int?
    fun getDetails(): Node
    fun getTitle(): String?


}
