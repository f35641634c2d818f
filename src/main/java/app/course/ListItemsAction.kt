/*
 * Queries folder items in the given Realm, newest timestamp first, optionally narrowed to one id.
 * It converts them to Message2 and emits the list once.
 */
package app.course

import app.domain.message.Message2
import app.domain.message.MessageFolder
import app.mapper.AnswerMapper
import io.reactivex.rxjava3.core.ObservableEmitter
import io.realm.Realm
import io.realm.Sort

class ListItemsAction(
        private val repository: FolderItemRepository,
        private val parentId: Int?,
        private val folder: MessageFolder,
        private val resultEmitter: ObservableEmitter<List<Message2>>
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        repository.buildItemQuery(realm, folder)
                .apply {
                    // A null parentId adds no id filter, so the whole folder is listed.
                    if (parentId != null) {
                        equalTo("id", parentId)
                    }
                }
                .sort("timestamp", Sort.DESCENDING)
                .findAll()
                .map { AnswerMapper.convertItem(it) }
                .let { resultEmitter.onNext(it) }

        // Completes after the single emission, even when the list is empty.
        resultEmitter.onComplete()
    }
}
