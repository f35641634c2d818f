/*
 * Passes a stored action to a b_2 listener, and kind decides which listener method receives it.
 */
package app.callbacks;

import app.callbacks.b_2;

public final class ActionEmitter implements m3.o_2.a_2 {
    public final b_2.a_2 action;
    public final int kind;

    public ActionEmitter(b_2.a_2 myAction, int i) {
        this.action = myAction;
        this.kind = i;
    }

    @Override
    public final void d(Object obj) {
        int kind = this.kind;
        b_2.a_2 myAction = this.action;
        // Kind 0 calls a, and every other value, including negative ones, calls u.
        switch (kind) {
            case 0:
                ((b_2) obj).a(myAction);
                return;
            default:
                ((b_2) obj).u(myAction);
                return;
        }
    }
}
