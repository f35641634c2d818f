/*
 * Runs a Callable once per subscriber and emits its result as a Single. A disposable wrapping an
 * empty runnable serves only as a cancel flag, checked before the call and again before delivery.
 */
package app.rx2;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.RunnableDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.util4.AnswerMapper;

public final class SingleFromCallable<T> extends Single<T> {
    public final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        RunnableDisposable runnableDisposable = new RunnableDisposable(Functions.EMPTY_RUNNABLE);
        singleObserver.onSubscribe(runnableDisposable);
        if (runnableDisposable.isDisposed()) {
            return;
        }
        T call;
        try {
            call = this.callable.call();
            // A null result fails here and is delivered as an error.
            Objects.requireNonNull(call, "The callable returned a null value");
        } catch (Throwable th) {
            AnswerMapper.rethrowIfFatal(th);
            // If the subscriber disposed during the call, the error cannot be delivered and goes
            // to RxJavaPlugins.onError; a successful result in that case is simply dropped.
            if (!runnableDisposable.isDisposed()) {
                singleObserver.onError(th);
            } else {
                RxJavaPlugins.onError(th);
            }
            return;
        }
        if (!runnableDisposable.isDisposed()) {
            singleObserver.onSuccess(call);
        }
    }
}
