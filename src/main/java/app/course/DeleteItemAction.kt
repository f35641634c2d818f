/*
 * Looks up one folder item by id across every folder in the given Realm. It hands any match to
 * MiscUtils.closeRealmQuietly and emits true, or emits false when nothing matches.
 */
package app.course

import app.domain.message.MessageFolder
import app.util.MiscUtils
import io.reactivex.rxjava3.core.ObservableEmitter
import io.realm.Realm

class DeleteItemAction(
    private val repository: FolderItemRepository,
    private val itemId: Int,
    private val resultEmitter: ObservableEmitter<Boolean>
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        val item = repository.buildItemQuery(realm, MessageFolder.all)
                .equalTo("id", itemId)
                .findFirst()

        if (item != null) {
            MiscUtils.closeRealmQuietly(item)
            resultEmitter.onNext(true)
        } else {
            resultEmitter.onNext(false)
        }

        // Both branches reach this line, so each subscriber gets exactly one Boolean and then
        // completion.
        resultEmitter.onComplete()
    }
}
