/*
 * Pushes the captured unit state and its adapter position to the adapter's unit click stream when
 * the row is tapped.
 */
package app.course.screen;

import android.view.View;

import unitstate.UnitState;

public final class UnitClickListener implements android.view.View.OnClickListener {

    public final UnitsAdapter owner;
    public final UnitState unit;
    public final int position;

    public UnitClickListener(UnitsAdapter owner, UnitState unit, int position) {
        this.owner = owner;
        this.unit = unit;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        UnitsAdapter adapter = this.owner;
        UnitState state = this.unit;
        int idx = this.position;
        // The position is fixed when the listener is created, not read from the view at click
        // time.
        adapter.getUnitClickSubject().onNext(new CourseViewModel.UnitItemAndIndex(state, idx));
    }
}
