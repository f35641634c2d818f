/*
 * Rebinds a unit row's view holder with a captured unit state each time its stream emits.
 */
package app.course.screen;

import unitstate.UnitState;
import io.reactivex.rxjava3.functions.Consumer;

public final class UnitUpdateConsumer implements Consumer<Object> {
    public final UnitsAdapter.UnitViewHolder holder;
    public final UnitState opt;
    public final boolean flag;

    public UnitUpdateConsumer(UnitsAdapter.UnitViewHolder extra, UnitState state, int pos, boolean persistence) {
        this.holder = extra;
        this.opt = state;
        this.flag = persistence;
    }

    @Override
    public final void accept(Object value) {
        UnitsAdapter.UnitViewHolder holder = this.holder;
        UnitState state = this.opt;
        boolean persist = this.flag;
        // The emitted value is ignored; each emission redraws with the state and persistence flag
        // captured at creation.
        holder.bindUnit(state, persist);
    }
}
