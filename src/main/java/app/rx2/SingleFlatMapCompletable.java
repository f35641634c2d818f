/*
 * Runs a Single, maps its value to a CompletableSource, then subscribes to that source and relays
 * its completion or error. One FlatMapCompletableObserver observes both the Single and the inner
 * Completable. Its atomic slot holds whichever upstream is current, so disposing it cancels the
 * active stage.
 */
package app.rx2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.util4.AnswerMapper;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleFlatMapCompletable<T> extends Completable {
    public final Function<? super T, ? extends CompletableSource> mapper;
    public final Single source;

    public static final class FlatMapCompletableObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, CompletableObserver, Disposable {
        public final CompletableObserver downstream;
        public final Function<? super T, ? extends CompletableSource> mapper;

        public FlatMapCompletableObserver(CompletableObserver completableObserver, Function<? super T, ? extends CompletableSource> function) {
            this.downstream = completableObserver;
            this.mapper = function;
        }

        @Override // io.reactivex.CompletableObserver
        public void onSubscribe(Disposable disposable) {
            // Called first by the Single and then by the inner source. replace stores the new
            // upstream without disposing the old one, which has already succeeded by the time the
            // inner source subscribes.
            DisposableHelper.replace(this, disposable);
        }

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override // io.reactivex.CompletableObserver
        public void onComplete() {
            // Only the inner Completable calls this, since a Single signals onSuccess instead.
            this.downstream.onComplete();
        }

        @Override // io.reactivex.CompletableObserver
        public void onError(Throwable th) {
            // An error from either the Single or the inner Completable ends the whole chain.
            this.downstream.onError(th);
        }

        @Override // io.reactivex.SingleObserver
        public void onSuccess(T t) {
            CompletableSource completableSource;
            try {
                Object apply = this.mapper.apply(t);
                // A mapper that throws or returns null ends the chain with onError, and no inner
                // subscription is made.
                Objects.requireNonNull(apply, "The mapper returned a null CompletableSource");
                completableSource = (CompletableSource) apply;
            } catch (Throwable th) {
                AnswerMapper.rethrowIfFatal(th);
                this.downstream.onError(th);
                return;
            }
            // Skips subscribing to the inner source if the downstream disposed while the mapper
            // ran.
            if (!isDisposed()) {
                completableSource.subscribe(this);
            }
        }
    }

    @Override // io.reactivex.Completable
    public void subscribeActual(CompletableObserver completableObserver) {
        FlatMapCompletableObserver flatMapCompletableObserver = new FlatMapCompletableObserver(completableObserver, this.mapper);
        // The downstream receives the observer before the Single is subscribed, so it can cancel
        // at any stage.
        completableObserver.onSubscribe(flatMapCompletableObserver);
        this.source.subscribe(flatMapCompletableObserver);
    }

    public SingleFlatMapCompletable(Single single, Function<? super T, ? extends CompletableSource> function) {
        this.source = single;
        this.mapper = function;
    }
}
