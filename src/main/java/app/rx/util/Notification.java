/*
 * Encodes completion, errors and disposables as marker objects so they can sit in the same store
 * as ordinary values. accept decodes one stored object back into the matching observer call.
 */
package app.rx.util;

import java.io.Serializable;

import tk.q_2;
import vk.a_2;

/**
 * Wraps terminal events and disposables so they can be stored alongside plain values.
 */
public enum Notification {
    COMPLETE;

    /**
     * Returns true only for the terminal markers, completion and error, so a draining loop knows
     * to stop. Disposables return false. Anything else is passed on as a value and also returns
     * false, so stored values must never be instances of the marker types.
     */
    public static <T> boolean accept(Object o, q_2<? super T> observer) {
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        }
        if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).error);
            return true;
        }
        if (o instanceof DisposableNotification) {
            observer.a(((DisposableNotification) o).disposable);
            return false;
        }
        //noinspection unchecked
        observer.b((T) o);
        return false;
    }

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }

    public static final class ErrorNotification implements Serializable {
        public final Throwable error;

        public ErrorNotification(Throwable error) {
            this.error = error;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ErrorNotification) {
                ErrorNotification n2 = (ErrorNotification) o;
                // Errors compare by identity first, then by equals, so two null errors count as
                // equal.
                return error == n2.error || error != null && error.equals(n2.error);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return error.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + error + "]";
        }
    }

    @SuppressWarnings("serial")
    public static final class DisposableNotification implements Serializable {
        public final a_2 disposable;

        public DisposableNotification(a_2 disposable) {
            this.disposable = disposable;
        }

        @Override
        public String toString() {
            return "NotificationLite.Disposable[" + disposable + "]";
        }
    }
}
