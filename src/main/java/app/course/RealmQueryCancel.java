/*
 * Tears down a live enrollment query on cancel. It completes the emitter, detaches every change
 * listener from the repository's stored results, closes the realm, and then clears the stored
 * results.
 */
package app.course;


import app.data.realm.Enrollment;

import io.realm.Realm;
import io.realm.RealmResults;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.functions.Cancellable;

public final class RealmQueryCancel implements Cancellable {
    public final FlowableEmitter<?> emitter;
    public final DownloadRepository db;
    public final Realm realm;

    @Override
    public final void cancel() {
        emitter.onComplete();
        RealmResults<Enrollment> results = db.getResults();
        // The results may already be null if nothing was stored or teardown already ran. Listeners
        // are removed before the realm closes.
        if (results != null) {
            results.removeAllChangeListeners();
        }
        realm.close();
        db.setResults(null);
    }

    public RealmQueryCancel(FlowableEmitter<?> emitter, DownloadRepository db, Realm realm) {
        this.emitter = emitter;
        this.db = db;
        this.realm = realm;
    }
}
