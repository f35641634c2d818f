package storage

/**
 * A small persistent store of named values.
 */
interface KeyValueStore {
    var isNotifyAboutMobileData: Boolean

    /**
     * A null value removes the key.
     */
    fun put(key: String, value: Any?)

    fun remove(key: String)

    fun getString(key: String): String?
}
