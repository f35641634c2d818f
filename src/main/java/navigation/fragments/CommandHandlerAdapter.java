/*
 * Adapts a Kotlin one-argument function to a Cicerone result listener, invoking the function with
 * each result object and ignoring its return value.
 */
package navigation.fragments;

import com.github.terrakok.cicerone.ResultListener;
import kotlin.jvm.functions.Function1;

/**
 * Forwards each received value to the listener.
 */
public final class CommandHandlerAdapter implements ResultListener {
    public final Function1 listener;

    public CommandHandlerAdapter(Function1 function1) {
        this.listener = function1;
    }

    @Override
    public final void onResult(Object obj) {
        Function1 function1 = this.listener;
        function1.invoke(obj);
    }
}
