/*
 * Subscribes to a Single on a scheduler instead of the caller's thread. subscribeActual hands the
 * observer downstream, then schedules it, and its run subscribes the source. Results are forwarded
 * on whatever thread the source emits from. Two handles are kept: the upstream in the observer's
 * own slot and the scheduled job in task.
 */
package app.rx2;

import java.util.concurrent.atomic.AtomicReference;

import app.rx3.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class SingleSubscribeOn<T> extends Single<T> {
    public final Scheduler scheduler;
    public final Single source;

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
        public final SingleObserver<? super T> downstream;
        public final Single source;
        public final SequentialDisposable task;

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            DisposableHelper.dispose(this);
            // Disposing both handles stops a subscription job that is still pending as well as an
            // upstream that is already running.
            DisposableHelper.dispose(this.task);
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public SubscribeOnObserver(SingleObserver<? super T> singleObserver, Single single) {
            this.downstream = singleObserver;
            this.source = single;
            this.task = new SequentialDisposable();
        }

        @Override // io.reactivex.SingleObserver
        public void onSubscribe(Disposable disposable) {
            // setOnce accepts only the first upstream; the downstream already holds this observer,
            // so no onSubscribe is forwarded.
            DisposableHelper.setOnce(this, disposable);
        }

        @Override // io.reactivex.SingleObserver
        public void onSuccess(T t) {
            this.downstream.onSuccess(t);
        }

        @Override // io.reactivex.SingleObserver
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override // java.lang.Runnable
        public void run() {
            this.source.subscribe(this);
        }
    }

    public SingleSubscribeOn(Single single, Scheduler scheduler) {
        this.source = single;
        this.scheduler = scheduler;
    }

    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        SubscribeOnObserver subscribeOnObserver = new SubscribeOnObserver(singleObserver, this.source);
        // onSubscribe precedes scheduling so the downstream can cancel before the job runs.
        singleObserver.onSubscribe(subscribeOnObserver);
        // The job's handle goes into task, where dispose can reach it.
        DisposableHelper.replace(subscribeOnObserver.task, this.scheduler.scheduleDirect(subscribeOnObserver));
    }
}
