/*
 * Converts one Message2 to an ItemEntity and inserts or updates it in the given Realm.
 */
package app.course

import app.domain.message.Message2
import app.mapper.AnswerMapper
import io.realm.Realm

class SaveItemAction(private val item: Message2) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        realm.insertOrUpdate(AnswerMapper.toItemEntity(item))
    }
}
