package app.course;

import io.realm.RealmChangeListener;

import kotlin.Unit;

import sl.e_2;

/**
 * Emits Unit on every results change, so subscribers see each change but not the data itself.
 */
public final class GroupResultsListener implements RealmChangeListener<Object> {
    public final e_2 emitter;

    @Override
    public final void onChange(Object results) {
        emitter.b(Unit.INSTANCE);
    }

    public GroupResultsListener(e_2 emitter) {
        this.emitter = emitter;
    }
}
