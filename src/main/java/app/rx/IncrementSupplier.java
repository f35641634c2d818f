package app.rx;

import ao.Intrinsics;

import wl.Supplier;

public final class IncrementSupplier implements Supplier {

    public final CounterState state;

    public IncrementSupplier(CounterState counterState) {
        this.state = counterState;
    }

    @Override // wl.Supplier
    public final Object get() {
        CounterState counterState = this.state;
        Intrinsics.f(counterState, "this$0");
        // Reads the current counter value and pushes that value plus one, e.g. 4 becomes 5; the
        // value must be a Number.
        counterState.counter.b(((Number) counterState.counter.J()).intValue() + 1);
        // Only the side effect matters, so no real value is returned.
        return NoValue.EMPTY;
    }
}
