/*
 * Adapts a callback-style SingleOnSubscribe into a Single. Each subscription gets a CreateEmitter,
 * which is handed to the downstream as its cancel handle and then to the source to emit through.
 * The emitter keeps one atomic slot holding an optional resource. Swapping
 * DisposableHelper.DISPOSED into that slot marks it terminal, so at most one success or error
 * reaches the downstream, and the resource is released afterwards. A throwable from the source's
 * subscribe goes through the same once-only path.
 */
package app.rx2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.internal.disposables.CancellableDisposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

import app.util4.AnswerMapper;

public final class SingleCreate<T> extends Single<T> {
    public final SingleOnSubscribe<T> source;

    /**
     * The slot's value is the attached resource, null when none was set, or DISPOSED once
     * terminated or cancelled.
     */
    public static final class CreateEmitter<T> extends AtomicReference<Disposable> implements SingleEmitter<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public CreateEmitter(SingleObserver<? super T> singleObserver) {
            this.downstream = singleObserver;
        }

        @Override // io.reactivex.SingleEmitter
        public void onSuccess(T t) {
            // The plain read skips the atomic swap when the emitter has already terminated.
            // getAndSet then settles any race: if two threads call onSuccess, only the one that
            // receives a non-DISPOSED value emits.
            if (get() != DisposableHelper.DISPOSED) {
                Disposable andSet = getAndSet(DisposableHelper.DISPOSED);
                if (andSet != DisposableHelper.DISPOSED) {
                    try {
                        // A null value is delivered as a NullPointerException error, which still
                        // counts as the single terminal signal.
                        if (t == null) {
                            this.downstream.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                        } else {
                            this.downstream.onSuccess(t);
                        }
                    } finally {
                        // The previously attached resource is disposed after the downstream call,
                        // even if that call throws.
                        if (andSet != null) {
                            andSet.dispose();
                        }
                    }
                }
            }
        }

        @Override // io.reactivex.SingleEmitter
        public void onError(Throwable t) {
            // An error that arrives after termination, for example onSuccess followed by onError,
            // cannot reach the downstream and goes to RxJavaPlugins.onError instead.
            if (!tryOnError(t)) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override // io.reactivex.SingleEmitter
        public boolean tryOnError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (get() != DisposableHelper.DISPOSED) {
                Disposable andSet = getAndSet(DisposableHelper.DISPOSED);
                if (andSet != DisposableHelper.DISPOSED) {
                    try {
                        this.downstream.onError(t);
                    } finally {
                        if (andSet != null) {
                            andSet.dispose();
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override // io.reactivex.SingleEmitter
        public void setDisposable(Disposable d) {
            // DisposableHelper.set swaps in the new resource and disposes the one it replaces; if
            // the emitter is already disposed, the new resource is disposed at once.
            DisposableHelper.set(this, d);
        }

        @Override // io.reactivex.SingleEmitter
        public void setCancellable(Cancellable c) {
            setDisposable(new CancellableDisposable(c));
        }

        @Override // java.lang.Object
        public String toString() {
            return String.format("%s{%s}", CreateEmitter.class.getSimpleName(), super.toString());
        }
    }

    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        CreateEmitter createEmitter = new CreateEmitter(singleObserver);
        // onSubscribe comes first so the downstream can cancel before the source starts emitting.
        singleObserver.onSubscribe(createEmitter);
        try {
            this.source.subscribe(createEmitter);
        } catch (Throwable th) {
            AnswerMapper.rethrowIfFatal(th);
            // deliver the error once unless already disposed, else hand it to the global handler
            Disposable andSet;
            boolean delivered;
            // Uses the same check-then-swap as tryOnError. delivered is false when the emitter had
            // already ended, and the throwable then goes to the global handler.
            if (createEmitter.get() != DisposableHelper.DISPOSED
                    && (andSet = (Disposable) createEmitter.getAndSet(DisposableHelper.DISPOSED)) != DisposableHelper.DISPOSED) {
                try {
                    createEmitter.downstream.onError(th);
                } finally {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
                delivered = true;
            } else {
                delivered = false;
            }
            if (!delivered) {
                RxJavaPlugins.onError(th);
            }
        }
    }

    public SingleCreate(SingleOnSubscribe<T> singleOnSubscribe) {
        this.source = singleOnSubscribe;
    }
}
