package app.course;

import io.realm.f0;

import kotlin.Unit;

import sl.e_2;

/**
 * Emits Unit on every results change, so subscribers see each change but not the data itself.
 */
public final class GroupResultsListener implements f0 {
    public final e_2 emitter;

    @Override
    public final void a(Object results) {
        emitter.b(Unit.INSTANCE);
    }

    public GroupResultsListener(e_2 emitter) {
        this.emitter = emitter;
    }
}
