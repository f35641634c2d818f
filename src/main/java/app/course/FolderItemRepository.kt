/*
 * Reads and writes ItemEntity records in Realm for the FolderItemSource interface and exposes them
 * as Message2 through Observables. Every query built here starts from buildItemQuery, which
 * narrows by folder unless the folder is MessageFolder.all. Listing goes through ListItemsAction,
 * which emits on the subscriber's emitter. Saving and folder replacement deliver their result on
 * the main-thread scheduler.
 */
package app.course

import app.domain.message.Message2
import app.domain.message.MessageFolder
import storage.realm.ItemEntity
import app.mapper.AnswerMapper
import concurrent.schedulers.AuthRepository
import app.source.FolderItemSource
import app.util.MiscUtils
import io.reactivex.rxjava3.core.Observable
import io.realm.Case
import io.realm.Realm
import io.realm.RealmQuery

class FolderItemRepository(val schedulers: AuthRepository) : FolderItemSource {

    override fun listFolder(folder: MessageFolder): Observable<List<Message2>> {
        return listItems(folder, null)
    }

    override fun deleteItem(id: Int): Observable<Boolean> {
        return Observable.create(SurveyWriteHandler(this, id))
                .subscribeOn(schedulers.io())
    }

    /**
     * A non-null parentId is matched against the item's own id field, not a separate parent field.
     */
    override fun listItems(folder: MessageFolder, parentId: Int?): Observable<List<Message2>> {
        return Observable.create { withRealm(ListItemsAction(this, parentId, folder, it)) }
    }

    override fun saveItem(item: Message2): Observable<Unit> {
        return realmWriteObservable(SaveItemAction(item))
                .observeOn(schedulers.mainThread())
    }

    override fun replaceFolderItems(items: List<Message2>, inFolder: MessageFolder): Observable<Unit>{
        return realmWriteObservable {
            // Existing items of inFolder are handed to closeAllRealmObjects before the new list is
            // inserted in the same block; with MessageFolder.all, that means every item.
            MiscUtils.closeAllRealmObjects(buildItemQuery(it, inFolder).findAll())
            it.insertOrUpdate(items.map { c -> AnswerMapper.toItemEntity(c) })
        }.observeOn(schedulers.mainThread())
    }

    fun buildItemQuery(realm: Realm, folder: MessageFolder): RealmQuery<ItemEntity> {
        return realm.where(ItemEntity::class.java)
            .apply {
                if (folder != MessageFolder.all) {
                    // The folder's string form must equal kindName exactly, including case.
                    equalTo("kindName", folder.toString(), Case.SENSITIVE)
                }
            }
    }
}
