/*
 * Declares message storage per folder in which reads and writes alike return Observables: lists of
 * Message2 for reads, Unit for saves and a Boolean for a delete.
 */
package app.source

import app.domain.message.Message2
import app.domain.message.MessageFolder
import io.reactivex.rxjava3.core.Observable

/**
 * The stored messages of the inbox and sent folders.
 */
interface FolderItemSource {
    fun listFolder(folder: MessageFolder): Observable<List<Message2>>
    fun deleteItem(id: Int): Observable<Boolean>
    /** A null parentId lists the whole folder; otherwise only the message with that id. */
    fun listItems(folder: MessageFolder, parentId: Int?): Observable<List<Message2>>
    fun saveItem(item: Message2): Observable<Unit>
    fun replaceFolderItems(items: List<Message2>, inFolder: MessageFolder): Observable<Unit>
}
