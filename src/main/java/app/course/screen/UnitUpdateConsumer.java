package app.course.screen;

import unitstate.UnitState;
import wl.Filter;

public final class UnitUpdateConsumer implements Filter {
    public final UnitsAdapter.Logger holder;
    public final UnitState opt;
    public final boolean flag;

    /**
     * The position argument is accepted but not kept.
     */
    public UnitUpdateConsumer(UnitsAdapter.Logger extra, UnitState state, int pos, boolean persistence) {
        this.holder = extra;
        this.opt = state;
        this.flag = persistence;
    }

    @Override
    public final void accept(Object value) {
        UnitsAdapter.Logger adapter = this.holder;
        UnitState state = this.opt;
        boolean persist = this.flag;
        // The received value is ignored; each event updates the same unit with the stored
        // persistence flag.
        adapter.updateUnit(state, persist);
    }
}
