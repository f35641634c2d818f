/*
 * Declares the storage of unit download records, looked up by unit or group id and returned as
 * Enrollment rows. It mixes plain calls that return lists, updates that report through a callback,
 * and Observable or Flowable streams.
 */
package app.source

import app.data.realm.Enrollment
import app.model3.Download
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * The stored download records of units.
 */
interface DownloadSource {
    fun findByUnitIds(unitIds: List<Int>): List<Enrollment>
    fun getByGroupId(groupId: Int): List<Enrollment>
    fun getByUnitId(unitId: Int): List<Enrollment>
    fun saveDownload(download: Download)
    /**
     * The callback receives a Download instead of the method returning a value.
     */
    fun updateStatus(status: Download, callback: (Download) -> Unit)
    fun updateStatuses(statuses: List<Download>, callback: (List<Download>) -> Unit)
    fun getUnfinishedDownloads(): List<Enrollment>
    fun resetAllDownloads()
    fun deleteAllDownloads(): Observable<Unit>
    fun emitUnitUpdate(unitId: Int): Flowable<Unit>
    fun queueDownloads(unitIds: List<Int>, startPosition: Int, includeMetadataOnly: Boolean): Int
    fun observeByUnitIds(unitIds: List<Int>): Observable<List<Enrollment>>
    fun deleteFirstForUnit(unitId: Int)
    fun saveDownloads(downloads: List<Enrollment>)
    fun observeByUnitId(unitId: Int): Observable<List<Enrollment>>
}
