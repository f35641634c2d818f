package app.rx.util;

import java.io.Serializable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Wraps terminal events and disposables so they can be stored alongside plain values.
 */
public enum Notification {
    COMPLETE;

    /**
     * Returns true only for completion and error, which end the stream; a disposable goes to
     * onSubscribe, and anything else is treated as a value and passed to onNext.
     */
    public static <T> boolean accept(Object o, Observer<? super T> observer) {
        // Compared by identity, since COMPLETE is the only instance.
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        }
        // A value that is itself an ErrorNotification or DisposableNotification is always taken as
        // that event, never as a plain value.
        if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).error);
            return true;
        }
        if (o instanceof DisposableNotification) {
            observer.onSubscribe(((DisposableNotification) o).disposable);
            return false;
        }
        //noinspection unchecked
        observer.onNext((T) o);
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
        public final Disposable disposable;

        public DisposableNotification(Disposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public String toString() {
            return "NotificationLite.Disposable[" + disposable + "]";
        }
    }
}
