package app.course;


import app.data.realm.Enrollment;

import io.realm.Realm;
import io.realm.RealmResults;

import wl.d_2;

/**
 * Completes the emitter, releases the current results and closes the realm. The db field is
 * cleared afterwards, so a later query starts fresh.
 */
public final class RealmQueryCancel implements d_2 {
    public final sl.e_2 emitter;
    public final DownloadRepository db;
    public final Realm realm;

    @Override
    public final void cancel() {
        emitter.onComplete();
        RealmResults<Enrollment> results = db.results;
        if (results != null) {
            results.removeAllChangeListeners();
        }
        realm.close();
        db.results = null;
    }

    public RealmQueryCancel(sl.e_2 emitter, DownloadRepository db, Realm realm) {
        this.emitter = emitter;
        this.db = db;
        this.realm = realm;
    }
}
