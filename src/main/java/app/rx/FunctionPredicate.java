/*
 * Adapts one Kotlin function for RxJava as both a Consumer and a Predicate over materialized
 * notifications. As a consumer it passes every value to the function; as a predicate it hands each
 * error to the function and keeps only onNext notifications.
 */
package app.rx;

import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.functions.Function1;

public final class FunctionPredicate implements Predicate, Consumer {

    public final Function1 function;

    public FunctionPredicate(Function1 function1) {
        this.function = function1;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }

    @Override // Predicate
    public final boolean test(Object obj) {
        Notification notification = (Notification) obj;
        if (notification.isOnError()) {
            // The function receives the Throwable, not the notification, and the error
            // notification itself is dropped.
            this.function.invoke(notification.getError());
            return false;
        }
        // Of the other notifications only values pass; the materialized stream still completes.
        return notification.isOnNext();
    }
}
