/*
 * Moves a Single's result onto a scheduler. The observer stores the value or error, then schedules
 * itself and emits from run on the scheduler's thread. Its atomic slot first holds the upstream
 * and later the scheduled job, so disposing it cancels whichever is pending.
 */
package app.rx2;

import java.util.concurrent.atomic.AtomicReference;

import app.rx3.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleObserveOn<T> extends Single<T> {
    public final Scheduler scheduler;
    public final Single source;

    public static final class ObserveOnObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
        public final SingleObserver<? super T> downstream;
        /**
         * Set by onError; run checks it first, so a non-null error takes precedence over value.
         */
        public Throwable error;
        public final Scheduler scheduler;
        public T value;

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public ObserveOnObserver(SingleObserver<? super T> singleObserver, Scheduler scheduler) {
            this.downstream = singleObserver;
            this.scheduler = scheduler;
        }

        @Override // io.reactivex.SingleObserver
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.setOnce(this, disposable)) {
                // The downstream gets this observer rather than the upstream, so disposing it also
                // cancels the scheduled delivery.
                this.downstream.onSubscribe(this);
            }
        }

        @Override // io.reactivex.SingleObserver
        public void onSuccess(T t) {
            // The value is stored before scheduling so that run sees it. replace swaps the
            // upstream handle for the job handle without disposing the upstream.
            this.value = t;
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override // io.reactivex.SingleObserver
        public void onError(Throwable th) {
            this.error = th;
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override // java.lang.Runnable
        public void run() {
            // Runs on the scheduler; with no error set, the stored value is emitted.
            Throwable th = this.error;
            if (th != null) {
                this.downstream.onError(th);
            } else {
                this.downstream.onSuccess(this.value);
            }
        }
    }

    public SingleObserveOn(Single single, Scheduler scheduler) {
        this.source = single;
        this.scheduler = scheduler;
    }

    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        this.source.subscribe(new ObserveOnObserver(singleObserver, this.scheduler));
    }
}
