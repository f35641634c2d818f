package navigation.fragments;

import nn.l_2;
import v1.j_2;

/**
 * Forwards each received value to the listener.
 */
public final class CommandHandlerAdapter implements j_2 {
    public final l_2 listener;

    public CommandHandlerAdapter(l_2 function1) {
        this.listener = function1;
    }

    @Override
    public final void a(Object obj) {
        l_2 function1 = this.listener;
        function1.d(obj);
    }
}
