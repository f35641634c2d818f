package app.course

import androidx.fragment.app.RealmHelpers
import io.realm.Realm

/**
 * Runs [action] inside a Realm write transaction, or inside the one that is already open.
 * Failures are swallowed; a failed new transaction is cancelled.
 */
class RealmTransactionRunner(val action: (Realm) -> Unit) : (Realm) -> Unit {
	override fun invoke(realm: Realm) {
		// Inside an open transaction the caller owns commit; errors in action are ignored.
		if (realm.isInTransaction) {
			kotlin.runCatching { action(realm) }
			RealmHelpers.finishTransaction(realm)
		} else {
			realm.beginTransaction()
			kotlin.runCatching {
				action(realm)
				// A commit failure is swallowed separately, so it never reaches the cancel path.
				kotlin.runCatching {
					realm.commitTransaction()
				}
				return@runCatching
			}.onFailure {
				// Cancel only if the transaction is still open, avoiding an error from cancelling
				// twice.
				if (realm.isInTransaction) {
					kotlin.runCatching {
						realm.cancelTransaction()
					}
					RealmHelpers.finishTransaction(realm)
				}
				return
			}
			RealmHelpers.finishTransaction(realm)
		}
	}
}
