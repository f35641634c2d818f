/*
 * Sends a long-pressed unit and its position to the adapter's action stream, but only for marked
 * units, or for completed units when selection is allowed.
 */
package app.course.screen;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import unitstate.UnitState;

public final class UnitLongClickListener implements android.view.View.OnLongClickListener {
    public final UnitState unit;
    public final boolean allowSelect;
    public final UnitsAdapter owner;
    public final int position;

    public UnitLongClickListener(UnitState st, boolean flag, UnitsAdapter adapter, int pos) {
        this.unit = st;
        this.allowSelect = flag;
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public final boolean onLongClick(View it) {
        UnitState state = this.unit;
        boolean flag = this.allowSelect;
        
        UnitsAdapter adapter = this.owner;
        int idx = this.position;

        boolean result = false;
        // A null completed flag counts as not completed. Example: a unit that is not marked but
        // completed, with allowSelect false, returns false. The long press is then not consumed
        // and nothing is emitted.
        if ((state.getMarkedFlag()) || ((Intrinsics.areEqual(state.getCompletedFlag(), Boolean.valueOf(true))) && (flag)))
        {
            result = true;
            adapter.getUnitActionSubject().onNext(new CourseViewModel.UnitItemAndIndex(state, idx));
        }

        return result;
    }
}
