/*
 * Apart from one typed flag, values go in through put as Any? and come back only as strings
 * through getString.
 */
package storage

/**
 * Persistent key/value settings; app.session3.EncryptedPreferenceStore keeps them encrypted.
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
