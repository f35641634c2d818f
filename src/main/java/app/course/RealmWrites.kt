package app.course

import androidx.fragment.app.RealmHelpers
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm

/**
 * Runs [action] in a write transaction on the default instance (or in the one already open); a
 * write on the main thread is refused.
 */
fun realmWrite(action: (Realm) -> Unit) {
    RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
    RealmHelpers.withRealm(RealmTransactionRunner(action))
}

/** The same write as [realmWrite]. */
fun realmTransaction(action: (Realm) -> Unit) = realmWrite(action)

/** The write of [realmWrite] when subscribed to: Unit, then completion; a failure as the error. */
fun realmWriteObservable(action: (Realm) -> Unit): Observable<Unit> = Observable.create { emitter ->
    realmWrite(action)
    emitter.onNext(Unit)
    emitter.onComplete()
}

/** Runs [block] on the default instance, which is closed afterwards. */
fun <T> withRealm(block: (Realm) -> T): T = RealmHelpers.withRealm(block)
