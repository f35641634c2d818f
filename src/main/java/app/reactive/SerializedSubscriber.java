package app.reactive;

import app.rx.util.LinkedArrayList;
import app.rx.util.Notification;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Serializes signals to downstream. Only the thread that set emitting delivers. Callers that
 * overlap with it only enqueue, and that thread later drains what they queued.
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    public final Subscriber<? super T> downstream;

    public Subscription upstream;

    public boolean emitting;

    public LinkedArrayList<Object> queue;

    public volatile boolean done;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // upstream is stored and downstream notified only when SubscriptionHelper.validate accepts s.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        // Unlocked fast path on the volatile flag, rechecked under the lock below.
        if (done) {
            return;
        }

        // A null value cancels upstream and is turned into an error.
        if (t == null) {
            upstream.cancel();
            onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                LinkedArrayList<Object> q = queue;
                if (q == null) {
                    q =new LinkedArrayList<>(4);
                    queue = q;
                }
                q.add(t);

                return;
            }

            emitting = true;

        }

        // Delivered outside the lock, so overlapping calls queue instead of blocking inside
        // downstream.
        downstream.onNext(t);

        // drain whatever was queued by concurrent calls while emitting
        for (;;) {
            LinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            Subscriber<? super T> a = downstream;

            // The queue is a chain of arrays. Slots 0 to 3 hold signals, a null slot ends a
            // segment, and slot 4 links to the next array.
            Object[] objects = q.head;
            int len = 4;

            boolean complete = false;

            loop:
            while (objects != null) {
                for (int j = 0; j < len; j++) {
                    Object obj1 = objects[j];
                    if (obj1 == null) {
                        break;
                    }
                    if (obj1 == Notification.COMPLETE) {
                        complete = true;
                        a.onComplete();
                        break loop;
                    }
                    else
                    if (obj1 instanceof Notification.ErrorNotification) {
                        complete = true;
                        a.onError(((Notification.ErrorNotification)obj1).error);
                        break loop;
                    }
                    else
                    if (obj1 instanceof Notification.DisposableNotification) {
                        Notification.DisposableNotification s = (Notification.DisposableNotification) obj1;

                        a.onSubscribe(null);
                    }
                    else {
                        a.onNext((T)obj1);
                    }
                }
                objects = (Object[])objects[len];
            }
            // After a terminal signal, emitting stays true, so later signals are neither delivered
            // nor drained.
            if (complete) {
                return;
            }
        }
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                LinkedArrayList<Object> q = queue;
                if (q == null) {
                    q =new LinkedArrayList<>(4);
                    queue = q;
                }
                q.add(Notification.COMPLETE);
                return;
            }
            // Setting emitting here too makes any later onNext that passes the done check queue
            // rather than deliver.
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // Errors after termination go to RxJavaPlugins.onError instead of downstream.
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            }
            else {
                if (emitting) {
                    // done is set at once, so onNext calls arriving while the current emitter
                    // drains are dropped.
                    done = true;
                    LinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new LinkedArrayList<>(4);
                        queue = q;
                    }
                    Object obj = new Notification.ErrorNotification(t);

                    q.head[0] = obj;

                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }
}
