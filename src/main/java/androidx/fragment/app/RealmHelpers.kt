package androidx.fragment.app

import android.os.Looper
import io.realm.Realm

/**
 * The helpers the Realm stores share: the main-thread write guard, a default instance opened for
 * one block, and the step that ends each write path.
 */
object RealmHelpers {

    /** Realm writes block, so they must not run on the main thread. */
    @JvmStatic
    fun checkNotMainThread(message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException(message)
        }
    }

    /** Runs [block] on the default instance and closes it afterwards; a failing close is ignored. */
    @JvmStatic
    fun <T> withRealm(block: (Realm) -> T): T {
        val realm = Realm.getDefaultInstance()
        try {
            return block(realm)
        } finally {
            try {
                realm.close()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Called after a write has been committed, cancelled or joined. Outside a transaction the
     * instance moves to the latest committed data; inside the caller's one it is left as it is.
     */
    @JvmStatic
    fun finishTransaction(realm: Realm) {
        if (!realm.isInTransaction) {
            realm.refresh()
        }
    }
}
