/*
 * Stores recent searches as RecentSearchDb rows, each tagged with its search context's name, and
 * runs every read and write on the database scheduler. Every operation starts from the same query
 * on that name. Observe reads the rows and copies them out of Realm, while save, saveAll, clear
 * and trim delete or insert rows through realmWriteObservable.
 */
package db

import app.course.realmWriteObservable
import app.course.withRealm
import concurrent.schedulers.AuthRepository
import download.DownloadContext
import download.DownloadEvent
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import model.event.RecentSearchDb

/**
 * The searches made in each search context, kept in Realm; reads give the newest first.
 */
class RecentSearchesDb(private val schedulers: AuthRepository) {

    private fun query(realm: Realm, context: DownloadContext): RealmQuery<RecentSearchDb> =
        realm.where(RecentSearchDb::class.java).equalTo("contextName", context.name)

    /**
     * Rows come newest first, which trim relies on: dropping the first max rows leaves only older
     * ones to delete, so max 10 with 12 stored deletes the two oldest.
     */
    private fun stored(realm: Realm, context: DownloadContext): List<RecentSearchDb> =
        query(realm, context).sort("timestamp", Sort.DESCENDING).findAll().toList()

    /**
     * copyFromRealm detaches the rows, so the list can be used outside the Realm instance it was
     * read from.
     */
    fun observe(context: DownloadContext): Observable<List<RecentSearchDb>> =
        Observable.fromCallable { withRealm { realm -> stored(realm, context).map { realm.copyFromRealm(it) } } }.subscribeOn(schedulers.database())

    fun clear(context: DownloadContext): Observable<Boolean> =
        realmWriteObservable { query(it, context).findAll().deleteAllFromRealm() }
            .map { true }.subscribeOn(schedulers.database())

    /** A search made again replaces its earlier entry. */
    fun save(event: DownloadEvent): Observable<Unit> = realmWriteObservable { realm ->
        query(realm, event.context).equalTo("label", event.description()).findAll().deleteAllFromRealm()
        // The rows with this label were deleted just before, so one row remains for each search
        // text, and it carries the new event's timestamp.
        realm.insertOrUpdate(RecentSearchDb().apply {
            id = event.id
            label = event.description()
            contextName = event.context.name
            timestamp = event.timestamp
        })
    }.subscribeOn(schedulers.database())

    /**
     * Drops the given searches of the context: the one the user clears, or the shorter searches a
     * new query starts with (its callers then keep their cache without them).
     */
    fun saveAll(recent: List<String>, context: DownloadContext): Observable<Boolean> = realmWriteObservable { realm ->
        recent.forEach { query(realm, context).equalTo("label", it).findAll().deleteAllFromRealm() }
    }.map { true }.subscribeOn(schedulers.database())

    /** Keeps only the newest [max] searches of the context. */
    fun trim(context: DownloadContext, max: Int): Observable<Boolean> = realmWriteObservable { realm ->
        stored(realm, context).drop(max).forEach { it.deleteFromRealm() }
    }.map { true }.subscribeOn(schedulers.database())
}
