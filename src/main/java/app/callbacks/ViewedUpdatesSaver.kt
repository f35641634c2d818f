/*
 * A flatMap step that ignores its Unit input and returns a new stream. That stream writes the
 * given counters with Realm's insertOrUpdate and then yields Unit.
 */
package app.callbacks

import app.course.SchedulersHolder
import app.data.realm.ProgressCounters
import app.rx.MapperTransaction
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.realm.Realm

/**
 * Case 6 of FlowFunction, built on its own because the blob merges unrelated lambdas: the viewed
 * units are stored (rows with a stored primary key are replaced) in a transaction on the database
 * scheduler, so the save never runs on the caller's thread.
 */
class ViewedUpdatesSaver(
    private val updates: List<ProgressCounters>
) : Function<kotlin.Unit, Observable<kotlin.Unit>> {
    override fun apply(ignored: kotlin.Unit): Observable<kotlin.Unit> {
        // A new SchedulersHolder is made on each call to read its schedulers.
        val schedulers = SchedulersHolder().schedulers.value
        // Subscription and delivery both use the database scheduler, so downstream steps also run
        // there until another observeOn.
        return Observable.create(MapperTransaction { realm: Realm ->
            realm.insertOrUpdate(updates)
            kotlin.Unit
        }).subscribeOn(schedulers.database()).observeOn(schedulers.database())
    }
}
