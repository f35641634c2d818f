package androidx.fragment.app

import android.os.Looper
import app.data.realm.QuizSheet
import app.model3.Lesson
import io.realm.Realm
import io.realm.RealmObject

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

    /**
     * A stored sheet read outside its Realm: an unmanaged copy of a managed sheet, the sheet itself
     * otherwise.
     */
    @JvmStatic
    fun toDomainSheet(sheet: QuizSheet): QuizSheet {
        val realm = RealmObject.getRealm(sheet) ?: return sheet
        return realm.copyFromRealm(sheet)
    }

    /** A capacity of -1 means the session has no seat limit. */
    @JvmStatic
    fun hasUnlimitedSeats(session: Lesson): Boolean = session.getScore() == -1

    @JvmStatic
    fun isRegistered(session: Lesson): Boolean = session.getAccess()?.isDone() == true
}
