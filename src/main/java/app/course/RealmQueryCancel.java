package app.course;

import androidx.fragment.app.v0_2;

import app.data.realm.Enrollment;

import io.realm.o0_2;

import wl.d_2;

/**
 * Completes the emitter, releases the current results and closes the realm. The db field is
 * cleared afterwards, so a later query starts fresh.
 */
public final class RealmQueryCancel implements d_2 {
    public final sl.e_2 emitter;
    public final InteractionsDb db;
    public final io.realm.c0_2 realm;

    @Override
    public final void cancel() {
        emitter.onComplete();
        o0_2<Enrollment> results = db.results;
        if (results != null) {
            results.a();
        }
        v0_2.K(realm);
        db.results = null;
    }

    public RealmQueryCancel(sl.e_2 emitter, InteractionsDb db, io.realm.c0_2 realm) {
        this.emitter = emitter;
        this.db = db;
        this.realm = realm;
    }
}
