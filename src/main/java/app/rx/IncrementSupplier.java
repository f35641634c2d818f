/*
 * Each get raises a CounterState counter by one, for example from 4 to 5, and returns
 * NoValue.INSTANCE.
 */
package app.rx;

import io.reactivex.rxjava3.functions.Supplier;

public final class IncrementSupplier implements Supplier {

    public final CounterState state;

    public IncrementSupplier(CounterState counterState) {
        this.state = counterState;
    }

    @Override // Supplier
    public final Object get() {
        CounterState counterState = this.state;
        // The current value must be a Number and must not be null.
        counterState.getCounter().onNext(((Number) counterState.getCounter().getValue()).intValue() + 1);
        return NoValue.INSTANCE;
    }
}
