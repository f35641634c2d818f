/*
 * Stores and queries Enrollment records in the default Realm for the DownloadSource interface.
 * Most reads start at baseQuery and return detached copies made by AnswerMapper, so callers hold
 * plain objects after the Realm goes away. Writes are passed as blocks to realmWrite,
 * realmTransaction or realmWriteObservable. In updateStatus and updateStatuses, managed records
 * first go to the caller's callback and then to finalizeDownload. emitUnitUpdate keeps one live
 * query in the results field and replaces it on each new subscription.
 */
package app.course

import app.data.realm.Enrollment
import app.mapper.AnswerMapper
import app.model3.Download
import app.model3.DownloadState
import concurrent.schedulers.AuthRepository
import app.source.DownloadSource
import app.util.MiscUtils
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

class DownloadRepository(val schedulers: AuthRepository) : DownloadSource {

    /**
     * Holds the live query of the latest emitUnitUpdate subscription; a new subscription removes
     * every listener from the previous one, so only the newest query notifies.
     */
    var results: RealmResults<Enrollment>? = null

    /**
     * Opens its own Realm instead of using withRealm; the copies are made before close, and a
     * failing close is swallowed so the list is still returned.
     */
    override fun findByUnitIds(unitIds: List<Int>): List<Enrollment> {
        val realm = Realm.getDefaultInstance()

        val list = queryByUnitIds(realm, unitIds)
            .findAll()
            .map { AnswerMapper.copyFromRealm(it) }

        try {
            realm.close()
        } catch (e: Throwable) {
        }
        return list
    }

    override fun getByGroupId(groupId: Int): List<Enrollment> {
        return withRealm {
            baseQuery(it)
                .equalTo("groupId", groupId)
                .findAll()
                .map { AnswerMapper.copyFromRealm(it) }
        }
    }

    override fun getByUnitId(unitId: Int): List<Enrollment> {
        return withRealm {
            baseQuery(it)
                .equalTo("unitId", unitId)
                .findAll()
                .map { AnswerMapper.copyFromRealm(it) }
        }
    }

    override fun saveDownload(download: Download) {
        realmTransaction {
            it.insertOrUpdate(AnswerMapper.toRealm(download))
        }
    }

    /**
     * Matches the first record whose unitId equals status.getIndex(); if none is found or it is
     * invalid, nothing happens.
     */
    override fun updateStatus(status: Download, callback: (Download) -> Unit) {
        val unitId = status.getIndex()
        realmWrite {
            val download = baseQuery(it)
                .equalTo("unitId", unitId)
                .findFirst()

            if (download != null && RealmObject.isValid(download)) {
                // The callback sees and may change the managed record before finalizeDownload
                // looks at its state.
                callback.invoke(download)

                finalizeDownload(download)

                // Checked after finalizeDownload, so a paused record with downloadable content
                // that it turned completed is locked as well.
                if (download.state === DownloadState.completed) {
                    download.locked = true
                }
            }
        }
    }

    /**
     * Like updateStatus for many records, but nothing is locked; an empty statuses list selects
     * every record.
     */
    override fun updateStatuses(statuses: List<Download>, callback: (List<Download>) -> Unit) {
        val unitIds = statuses.map { it.getIndex() }
        realmWrite {
            val downloads = queryByUnitIds(it, unitIds)
                .findAll()

            callback.invoke(downloads)

            downloads.forEach { finalizeDownload(it) }
        }
    }

    /**
     * In-progress records, highest priority first: any status except completed, not_downloaded and
     * paused_with_error_will_not_retry.
     */
    override fun getUnfinishedDownloads(): List<Enrollment> {
        return withRealm { realm ->
            baseQuery(realm)
                .notEqualTo("status", DownloadState.completed.toString())
                .notEqualTo("status", DownloadState.not_downloaded.toString())
                .notEqualTo("status", DownloadState.paused_with_error_will_not_retry.toString())
                .sort("priority", Sort.DESCENDING)
                .findAll()
                .map { AnswerMapper.copyFromRealm(it) }
        }
    }

    override fun resetAllDownloads() {
        realmWrite(ResetDownloadsAction)
    }

    /**
     * Every Enrollment is handed to MiscUtils.closeAllRealmObjects inside one write block.
     */
    override fun deleteAllDownloads(): Observable<Unit> {
        return realmWriteObservable {
            val downloads = baseQuery(it).findAll()
            MiscUtils.closeAllRealmObjects(downloads)
        }
    }

    /**
     * BackpressureStrategy.LATEST keeps only the newest pending signal when the subscriber falls
     * behind.
     */
    override fun emitUnitUpdate(unitId: Int): Flowable<Unit> {
        // A live query: every change of the records tells the subscriber, until it is disposed.
        return Flowable.create<Unit>({ emitter ->
            results?.removeAllChangeListeners()
            // Each subscription opens its own Realm instance, which is handed to the cancel action
            // below.
            val realm = Realm.getDefaultInstance()
            // The query filters groupId with the unitId argument; findAllAsync returns at once,
            // and GroupResultsListener is told of each change.
            results = baseQuery(realm).equalTo("groupId", unitId).findAllAsync().apply {
                addChangeListener(GroupResultsListener(emitter))
            }
            // On disposal, RealmQueryCancel runs with the emitter, this repository and the Realm
            // opened above.
            emitter.setCancellable(RealmQueryCancel(emitter, this, realm))
        }, BackpressureStrategy.LATEST)
            .subscribeOn(schedulers.computation())
            .unsubscribeOn(schedulers.computation())
    }

    /**
     * Assigns consecutive numbers from startPosition to maxAttempts. For example, startPosition 5
     * over three records sets 5, 6 and 7 and leaves priority at 8, which is returned once the
     * block has run. With no matches, startPosition comes back unchanged.
     */
    override fun queueDownloads(unitIds: List<Int>, startPosition: Int, includeMetadataOnly: Boolean): Int {
        var priority = startPosition

        // Records are visited in the order of the second query on the results, orderWithinCourse
        // descending.
        realmWrite { realm ->
            queryByUnitIds(realm, unitIds)
                .sort("supportsDownloadableContent", Sort.DESCENDING)
                .findAll()
                .where()
                .sort("orderWithinCourse", Sort.DESCENDING)
                .findAll()
                .forEach {
                    // Every matched record gets a number, even one whose state stays unchanged.
                    it.maxAttempts = priority
                    // metadata-only downloads are queued only when includeMetadataOnly is false
                    if (it.state === DownloadState.not_downloaded
                        || it.state === DownloadState.paused_with_error_will_retry
                        || it.state === DownloadState.completed_metadata_only && !includeMetadataOnly) {
                        it.state = DownloadState.queued
                    }
                    priority++
                }
        }

        return priority
    }

    /**
     * fromCallable runs the query on each subscription, so each subscriber gets a fresh snapshot,
     * not live updates.
     */
    override fun observeByUnitIds(unitIds: List<Int>): Observable<List<Enrollment>> {
        return Observable.fromCallable { withRealm(FindDownloadsByUnits(this, unitIds)) }
    }

    /**
     * Only the first match in the query's natural order is handed to closeRealmQuietly; other
     * records with the same unitId stay.
     */
    override fun deleteFirstForUnit(unitId: Int) {
        realmWrite {
            val first = baseQuery(it)
                .equalTo("unitId", unitId)
                .findAll()
                .firstOrNull()

            if (first != null) {
                MiscUtils.closeRealmQuietly(first)
            }
        }
    }

    override fun saveDownloads(downloads: List<Enrollment>) {
        realmTransaction {
            it.insertOrUpdate(downloads.map { d -> AnswerMapper.toRealm(d) })
        }
    }

    override fun observeByUnitId(unitId: Int): Observable<List<Enrollment>> {
        return Observable.fromCallable { getByUnitId(unitId) }
    }

    /**
     * An empty unitIds list adds no filter, so the query matches every Enrollment rather than
     * none.
     */
    fun queryByUnitIds(realm: Realm, unitIds: List<Int>): RealmQuery<Enrollment> {
        return baseQuery(realm).apply {
            if (unitIds.isNotEmpty()) {
                `in`("unitId", unitIds.toTypedArray())
            }
        }
    }

    /**
     * Acts only on records with downloadable content and a non-null state. A completed record gets
     * limit stamped and archived cleared. The three paused states become completed with archived
     * cleared, but limit is not stamped. Every other state is left alone.
     */
    fun finalizeDownload(download: Enrollment) {
        val state = download.state

        if (download.supportsDownloadableContent && state != null) {
            if (state === DownloadState.completed) {
                // Integer division turns milliseconds into whole seconds, e.g. 12345 becomes 12.
                download.limit = System.currentTimeMillis() / 1000
                download.archived = false
            } else if (state === DownloadState.paused_with_error_will_retry
                    || state === DownloadState.paused_with_error_will_not_retry
                    || state === DownloadState.paused) {
                download.state = DownloadState.completed
                download.archived = false
            }
        }
    }

    /**
     * All queries in this class start here, so reads outside a transaction see data committed
     * since the Realm was last refreshed.
     */
    fun baseQuery(realm: Realm): RealmQuery<Enrollment> {
        // refresh outside of transactions; a failing refresh is ignored
        try {
            if (!realm.isInTransaction) {
                realm.refresh()
            }
        } catch (e: Throwable) {
        }
        return realm.where(Enrollment::class.java)
    }
}
