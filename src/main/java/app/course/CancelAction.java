/*
 * Cancels work in one of two ways, chosen by kind. Kind 0 sets a shared Kotlin BooleanRef to true,
 * and every other kind calls cancel on the target. The target's class must match kind, or the cast
 * throws.
 */
package app.course;

import kotlin.jvm.internal.Ref;

import wl.d_2;

public final class CancelAction implements d_2 {
    public final int kind;
    public final Object target;

    public CancelAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void cancel() {
        switch (kind) {
            case 0:
                {
                    Ref.BooleanRef stop = (Ref.BooleanRef) target;
                    stop.element = true;
                    return;
                }
            default:
                {
                    iq.e_2 call = (iq.e_2) target;
                    call.cancel();
                    return;
                }
        }
    }
}
