/*
 * Wraps a Flowable together with a sharing strategy. The constructor passes the given source
 * through the strategy's transform, and each operator builds a new ObservableStream with the same
 * strategy, so the chain keeps one strategy from start to end. Observable sources become Flowables
 * that keep only the latest value under backpressure. The companion factories combine, merge or
 * create streams whose strategy is fixed to AndroidInstanceResolver. Nothing runs until subscribe
 * or subscribeOnNext is called, and both return a Disposable that ends the subscription.
 */
package app.rx

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import koin.android.AndroidInstanceResolver

/**
 * Element is bounded by Any because RxJava does not allow null items.
 */
open class ObservableStream<Strategy : ShareTransformer, Element : Any>(
    source: Flowable<Element>,
    sharingStrategy: Strategy
) {
    /**
     * Passed to every stream an operator returns, so a derived stream shares its parent's
     * strategy.
     */
    val strategy: Strategy = sharingStrategy
    /**
     * transform runs on every construction, so a stream built by an operator passes an already
     * transformed source through the strategy once more.
     */
    val source: Flowable<Element> = sharingStrategy.transform(source)

    /**
     * An Observable source is turned into a Flowable that keeps only the latest value when the
     * subscriber is slow.
     */
    constructor(
        source: Observable<Element>,
        sharingStrategy: Strategy
    ) : this(source.toFlowable(BackpressureStrategy.LATEST), sharingStrategy)


    /**
     * toSharedWithFallback uses this so that a replacement stream can take over after an error.
     */
    fun asObservable(): Observable<Element> {
        return source.toObservable()
    }

    /**
     * Emits an element only after timeout has passed on scheduler with no newer element. For
     * example, with 300 ms, elements at 0, 100 and 500 ms give the 100 ms element at 400 ms and
     * the 500 ms element at 800 ms.
     */
    public fun debounce(
        timeout: Long,
        unit: TimeUnit,
        scheduler: Scheduler
    ): ObservableStream< Strategy, Element> {
        return ObservableStream<Strategy, Element>(
            source = source.debounce(timeout, unit, scheduler),
            sharingStrategy = strategy
        )
    }


    /**
     * Runs onNext for each element of each subscription as the element passes, and passes the
     * element on unchanged.
     */
    fun doOnNext(onNext: (Element) -> Unit): ObservableStream<Strategy, Element> {
        return ObservableStream<Strategy, Element>(
            source = this.source.doOnNext(onNext),
            sharingStrategy = strategy
        )
    }

    /**
     * Subscribes with no callbacks. Keep the returned handle so the subscription can be disposed.
     */
    fun subscribe(): Disposable {
        // With no error callback, an error in the source goes to RxJava's global error handler.
        return source.subscribe()
    }

    /**
     * Only elements reach onNext. An error is not handled here and goes to RxJava's global error
     * handler.
     */
    fun subscribeOnNext(onNext: (Element) -> Unit): Disposable {
        return source.subscribe(onNext)
    }

    /**
     * Elements for which predicate returns false are dropped. Completion and errors still pass
     * through.
     */
    fun filter(predicate: (Element) -> Boolean): ObservableStream<Strategy, Element> {
        return ObservableStream<Strategy, Element>(
            source = this.source.filter(predicate),
            sharingStrategy = strategy
        )
    }

    /**
     * Subscribes to each mapped stream as it arrives and merges their elements, so the outputs of
     * different inputs can interleave. Only each inner stream's source is used, and its strategy
     * is not.
     */
    fun <R : Any> flatMap(mapper: (Element) -> ObservableStream<Strategy, R>): ObservableStream<Strategy, R> {
        return ObservableStream<Strategy, R>(
            source = source.flatMap { mapper(it).source },
            sharingStrategy = strategy
        )
    }

    /**
     * mapper must return a non-null value, because R is bounded by Any.
     */
    fun <R : Any> map(mapper: (Element) -> R): ObservableStream<Strategy, R> {
        return ObservableStream<Strategy, R>(
            source = source.map { mapper(it) },
            sharingStrategy = strategy
        )
    }

    /**
     * Each subscriber gets item first and then the source's elements.
     */
    fun startWithItem(item: Element): ObservableStream<Strategy, Element> {
        return ObservableStream(
            source =
            source.startWithItem(item),
            sharingStrategy = strategy
        )

    }

    /**
     * Each new element cancels the stream mapped from the element before it.
     */
    fun <R : Any> switchMap(
        mapper: (Element) -> ObservableStream<Strategy, R>
    ): ObservableStream<Strategy, R> {
        // Only the inner source is taken from the mapped stream. Cancelling it means that elements
        // still pending from an earlier input never arrive.
        return ObservableStream<Strategy, R> (
            source = source.switchMap { mapper(it).source },
            sharingStrategy = strategy
        )
    }

    /**
     * Maps each element to a stream and runs those streams one after another: the next element's
     * stream starts once the one before it completes.
     */
    fun <R : Any> concatMap(
        mapper: (Element) -> ObservableStream<Strategy, R>
    ): ObservableStream<Strategy, R> {
        // Inner streams wait in a queue, so an inner stream that never completes holds back the
        // streams of all later elements.
        return ObservableStream<Strategy, R>(
            source = source.concatMap { mapper(it).source },
            sharingStrategy = strategy
        )
    }

    /**
     * [concatMap] for a mapper whose streams' element type is not known: their elements pass on as
     * Any.
     */
    @JvmName("concatMapAny")
    fun concatMap(
        mapper: (Element) -> ObservableStream<Strategy, *>
    ): ObservableStream<Strategy, Any> {
        // Elements keep their runtime type, so a caller has to cast them back to use them.
        return ObservableStream<Strategy, Any>(
            source = source.concatMap { mapper(it).source },
            sharingStrategy = strategy
        )
    }

    /**
     * Each element is combined with the latest element of other; elements that come before other
     * has emitted are dropped.
     */
    fun <Element2 : Any, R : Any> combineWith(
        other: ObservableStream<AndroidInstanceResolver, Element2>,
        combiner: (Element, Element2) -> R
    ): ObservableStream<Strategy, R> {
        // Completion of other does not end the result. Its latest element stays in use until
        // source completes.
        return ObservableStream<Strategy, R>(
            source = source.withLatestFrom(other.source, combiner),
            sharingStrategy = strategy
        )
    }

    /**
     * The zip functions combine the latest elements: once every source has emitted, each new
     * element of any source emits the combiner's result.
     */
    companion object {

        /**
         * For example, if source1 emits a and the others then emit b, c and d, the result is
         * combiner(a, b, c, d). If source2 later emits b2, the next result is combiner(a, b2, c,
         * d).
         */
        fun <Element1 : Any, Element2 : Any, Element3 : Any, Element4 : Any, R : Any> zipFour(
            source1: ObservableStream<AndroidInstanceResolver, out Element1>,
            source2: ObservableStream<AndroidInstanceResolver, out Element2>,
            source3: ObservableStream<AndroidInstanceResolver, out Element3>,
            source4: ObservableStream<AndroidInstanceResolver, out Element4>,
            combiner: (Element1, Element2, Element3, Element4) -> R
        ): ObservableStream<AndroidInstanceResolver, R> {
            return ObservableStream<AndroidInstanceResolver, R>(
                source = Flowable.combineLatest(source1.source, source2.source, source3.source, source4.source, combiner),
                sharingStrategy = AndroidInstanceResolver
            )
        }

        /**
         * Subscribes to all sources at once and emits elements in the order they arrive. An error
         * from any source ends the merged stream, and the merged stream completes only after every
         * source has completed.
         */
        fun <Element : Any> mergeWith(
            iterable: Iterable<ObservableStream<AndroidInstanceResolver, out Element>>
        ): ObservableStream<AndroidInstanceResolver, Element> {
            // An empty iterable gives a stream that completes at once.
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = Flowable.merge(iterable.map { it.source }),
                sharingStrategy = AndroidInstanceResolver
            )
        }

        /**
         * Completes at once without emitting anything.
         */
        fun <Element : Any> empty():
                ObservableStream<AndroidInstanceResolver, Element> {
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = Observable.empty<Element>(),
                sharingStrategy =
                    AndroidInstanceResolver
            )
        }

        /**
         * Emits element once to each subscriber and then completes.
         */
        fun <Element : Any> just(element: Element): ObservableStream<AndroidInstanceResolver, Element> {
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = Observable.just(element),
                sharingStrategy = AndroidInstanceResolver
            )
        }

        /**
         * source3 and source4 may each be left out. For example, passing only source4 merges
         * sources 1, 2 and 4.
         */
        fun  <Element : Any> mergeOptional(
            source1: ObservableStream<AndroidInstanceResolver, out Element>,
            source2: ObservableStream<AndroidInstanceResolver, out Element>,
            source3: ObservableStream<AndroidInstanceResolver, out Element>? = null,
            source4: ObservableStream<AndroidInstanceResolver, out Element>? = null
        ): ObservableStream<AndroidInstanceResolver, Element> {
            // Only the sources given take part in the merge.
            val merged: Flowable<Element> = when {
                // This case must be checked first, or the source3 branch below would take it and
                // leave source4 out.
                source3 != null && source4 != null ->
                    Flowable.merge(source1.source, source2.source, source3.source, source4.source)
                source3 != null -> Flowable.merge(source1.source, source2.source, source3.source)
                source4 != null -> Flowable.merge(source1.source, source2.source, source4.source)
                else -> Flowable.merge(source1.source, source2.source)
            }
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = merged,
                sharingStrategy = AndroidInstanceResolver
            )
        }

        /**
         * For example, 1 followed by "a" gives p(1, "a"), and a later 2 gives p(2, "a").
         */
        fun <Element1 : Any, Element2 : Any, R : Any> zipTwo(
            source1: ObservableStream<AndroidInstanceResolver, out Element1>,
            source2: ObservableStream<AndroidInstanceResolver, out Element2>,
            p: (Element1, Element2) -> R
        ): ObservableStream<AndroidInstanceResolver, R> {
            return ObservableStream<AndroidInstanceResolver, R>(
                source = Flowable.combineLatest(source1.source, source2.source, p),
                sharingStrategy = AndroidInstanceResolver
            )
        }

        /**
         * Gives no result until each of the three sources has emitted at least once, so a source
         * that never emits keeps the result silent.
         */
        fun <Element1 : Any, Element2 : Any, Element3 : Any, R : Any> zipThree(
            source1: ObservableStream<AndroidInstanceResolver, out Element1>,
            source2: ObservableStream<AndroidInstanceResolver, out Element2>,
            source3: ObservableStream<AndroidInstanceResolver, out Element3>,
            q: (Element1, Element2, Element3) -> R
        ): ObservableStream<AndroidInstanceResolver, R> {
            return ObservableStream<AndroidInstanceResolver, R>(
                source =
                    Flowable.combineLatest(source1.source, source2.source, source3.source, q),
                sharingStrategy = AndroidInstanceResolver
            )
        }
    }
}
