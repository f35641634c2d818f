package app.rx;

import ao.Intrinsics;

import jm.NotificationLite;

import nn.Function1;

import sl.Notification;

import wl.Consumer;

import wl.Predicate;

/**
 * Wraps a Function1 so it can serve as both a consumer and a notification filter.
 */
public final class FunctionPredicate implements Predicate, Consumer {

    public final Function1 function;

    public FunctionPredicate(Function1 function1) {
        this.function = function1;
    }

    @Override // wl.Consumer
    public final void accept(Object obj) {
        Function1 function1 = this.function;
        Intrinsics.f(function1, "$tmp0");
        function1.d(obj);
    }

    @Override // wl.Predicate
    public final boolean test(Object obj) {
        Function1 function1 = this.function;
        Notification notification = (Notification) obj;
        Intrinsics.f(function1, "$function");
        // Error notifications are passed to the function and then dropped from the stream.
        if (notification.a instanceof NotificationLite.ErrorNotification) {
            function1.d(notification.a());
            return false;
        }
        // Any other notification passes only when c() returns true.
        return notification.c();
    }
}
