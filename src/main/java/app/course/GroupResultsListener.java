/*
 * Turns every change notification on an enrollment RealmResults into one Unit emission.
 * Subscribers learn that the data changed but must read the results themselves.
 */
package app.course;

import app.data.realm.Enrollment;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import kotlin.Unit;

import io.reactivex.rxjava3.core.FlowableEmitter;

public final class GroupResultsListener implements RealmChangeListener<RealmResults<Enrollment>> {
    public final FlowableEmitter<Unit> emitter;

    @Override
    public final void onChange(RealmResults<Enrollment> results) {
        emitter.onNext(Unit.INSTANCE);
    }

    public GroupResultsListener(FlowableEmitter<Unit> emitter) {
        this.emitter = emitter;
    }
}
