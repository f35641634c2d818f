package app.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class CounterState : Observable<Boolean>() {

    val counter: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    val changes: Observable<Boolean> =
        counter
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(0)
            .map { it > 0 }
            .distinctUntilChanged()


    /**
     * Every subscriber attaches to the single changes chain, which is built once per instance
     * rather than once per subscription.
     */
    override fun subscribeActual(observer: Observer<in Boolean>) {
        changes.subscribe(observer)
    }

}

/**
 * The indicator counts this stream as active from its subscription until it ends or is disposed.
 * Streams start and end on several threads: each count is read and set under the indicator's lock,
 * so two streams ending at once both count down.
 */
fun <T : Any> Observable<T>.trackActivity(indicator: CounterState): Observable<T> =
    Observable.using({ synchronized(indicator) { IncrementSupplier(indicator).get() } }, { this }, {
        synchronized(indicator) { indicator.counter.onNext(indicator.counter.value!! - 1) }
    })

fun <T : Any> Single<T>.trackActivity(indicator: CounterState): Observable<T> =
    toObservable().trackActivity(indicator)
