package app.rx

import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import koin.android.AndroidInstanceResolver
import org.reactivestreams.Subscriber

class ErrorObservable() : Flowable<OptionalResult<Throwable>>() {
    val subject = PublishSubject.create<OptionalResult<Throwable>>()

    /**
     * Every observer subscribes to the subject turned into a Flowable, the same path errorStream
     * uses.
     */
    override fun subscribeActual(observer: Subscriber<in OptionalResult<Throwable>>) {
        subject.toFlowable(BackpressureStrategy.LATEST).subscribe(observer)
    }

    fun errorStream() : ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable>> {
        return subject.toFlowable(BackpressureStrategy.LATEST).toObservable().toSharedLazy()
    }

    companion object {
        const val DEFAULT_SIZE = 0
    }
}

/**
 * An error of this stream goes to the tracker and still reaches the subscribers.
 */
fun <T : Any> Observable<T>.trackError(tracker: ErrorObservable): Observable<T> =
    doOnError { tracker.subject.onNext(OptionalResult(it)) }
