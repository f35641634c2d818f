package source

/**
 * The local Realm storage as a whole.
 */
interface RealmStore {
    /** Deletes everything stored. */
    fun clear()
}
