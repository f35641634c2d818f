/*
 * Applies a function to a Single's value and emits the result. MapObserver sits between the source
 * and the downstream, passing the upstream disposable and errors straight through and changing
 * only the success path.
 */
package app.rx2;

import java.util.Objects;

import app.util4.AnswerMapper;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public final class SingleMap<T, R> extends Single<R> {
    public final Function<? super T, ? extends R> mapper;
    public final Single source;

    public static final class MapObserver<T, R> implements SingleObserver<T> {
        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends R> mapper;

        public MapObserver(SingleObserver<? super R> singleObserver, Function<? super T, ? extends R> function) {
            this.downstream = singleObserver;
            this.mapper = function;
        }

        @Override // io.reactivex.SingleObserver
        public void onSubscribe(Disposable disposable) {
            // The downstream gets the upstream's own disposable, so this observer adds no cancel
            // state of its own.
            this.downstream.onSubscribe(disposable);
        }

        @Override // io.reactivex.SingleObserver
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override // io.reactivex.SingleObserver
        public void onSuccess(T t) {
            R apply;
            try {
                apply = this.mapper.apply(t);
                // A mapper that throws or returns null turns the success into an error; for
                // example, mapping 5 with x -> null emits a NullPointerException instead of a
                // value.
                Objects.requireNonNull(apply, "The mapper function returned a null value.");
            } catch (Throwable th) {
                AnswerMapper.rethrowIfFatal(th);
                this.downstream.onError(th);
                return;
            }
            // This call sits outside the try, so an exception thrown by the downstream is not
            // reported back to it as onError.
            this.downstream.onSuccess(apply);
        }
    }

    public SingleMap(Single single, Function<? super T, ? extends R> function) {
        this.source = single;
        this.mapper = function;
    }

    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super R> singleObserver) {
        this.source.subscribe(new MapObserver(singleObserver, this.mapper));
    }
}
