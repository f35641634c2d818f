package app.rx

import net.sydalor.CallbackDispatcher
import functions.Function4Adapter
import java.util.Objects
import java.util.concurrent.TimeUnit
import mapping.BiFunctionAdapter
import mapping.FunctionAdapter
import app.mapping.RxLambdaDispatcher
import app.mapping.ScrollChangeListener
import mapping.ValueAdapter
import app.mapping.ViewEventHandler
import koin.android.AndroidInstanceResolver

/**
 * Wraps a source together with a sharing strategy. Every operator returns a new stream with the
 * same strategy, so transform runs again at each step.
 */
open class ObservableStream<Strategy : ShareTransformer, Element>(
    source: sl.d_2<Element>,
    sharingStrategy: Strategy
) {
    val strategy: Strategy = sharingStrategy
    /**
     * transform runs in the constructor, so source holds the transformed stream, not the argument
     * passed in.
     */
    val source: sl.d_2<Element> = sharingStrategy.transform(source)

    /**
     * This converts the other source type with E(5) before delegating, the same conversion
     * ErrorObservable uses.
     */
    constructor(
        source: sl.j_2<Element>,
        sharingStrategy: Strategy
    ) : this(source.E(5), sharingStrategy)


    fun asObservable(): sl.j_2<Element> {
        return dm.r_2(source)
    }

    public fun debounce(
        timeout: Long,
        unit: TimeUnit,
        scheduler: sl.o_2
    ): ObservableStream< Strategy, Element> {
        return ObservableStream<Strategy, Element>(
            source = cm.f_2(source, timeout, unit, scheduler),
            sharingStrategy = strategy
        )
    }


    fun doOnNext(onNext: (Element) -> Unit): ObservableStream<Strategy, Element> {
        return ObservableStream<Strategy, Element>(
            source = this.source.f(RxLambdaDispatcher(onNext, 14)),
            sharingStrategy = strategy
        )
    }

    /**
     * Subscribes with the yl.a_2 default callbacks for next, error and complete. Keep the returned
     * handle so the subscription can be disposed.
     */
    fun subscribe(): tl.b_2 {
        return source.n(
            yl.a_2.d,
            yl.a_2.e,
            yl.a_2.c
        )
    }

    fun subscribeOnNext(onNext: (Element) -> Unit): tl.b_2 {
        return source.n(
            CallbackAdapter(onNext),
            yl.a_2.e,
            yl.a_2.c
        )
    }

    fun filter(predicate: (Element) -> Boolean): ObservableStream<Strategy, Element> {
        return ObservableStream<Strategy, Element>(
            source = cm.j_2(this.source, ValueAdapter(predicate, 13)),
            sharingStrategy = strategy
        )
    }

    /**
     * This passes false and sl.d_2.j twice to g, the same arguments mergeWith uses.
     */
    fun <R : Any> flatMap(mapper: (Element) -> ObservableStream<Strategy, R>): ObservableStream<Strategy, R> {
        return ObservableStream<Strategy, R>(
            source =
            source.g(
                ScrollChangeListener(mapper, 8),
                false,
                sl.d_2.j,
                sl.d_2.j
            ),
            sharingStrategy = strategy
        )
    }

    fun <R : Any> map(mapper: (Element) -> R): ObservableStream<Strategy, R> {
        return ObservableStream<Strategy, R>(
            source =
            cm.r_2(source, ViewEventHandler(mapper, 11)),
            sharingStrategy = strategy
        )
    }

    fun startWithItem(item: Element): ObservableStream<Strategy, Element> {
        return ObservableStream(
            source =
            source.m(item),
            sharingStrategy = strategy
        )

    }
    @Suppress("UNCHECKED_CAST")
    fun <R : Any> concatMap(
        mapper: (Element) -> ObservableStream<Strategy, R>
    ): ObservableStream<Strategy, R> {
        val mapperFunction = MapperTransaction(mapper)
        val bufferSize = sl.d_2.j
        // bufferSize is checked before use, and the name is given for the check's message.
        yl.b_2.a(bufferSize, "bufferSize")
        // A scalar source is mapped directly instead of going through a concat subscription
        val concatenated: sl.d_2<*> = if (source is zl.f_2<*>) {
            val value = (source as zl.f_2<*>).get()
            if (value == null) cm.i_2.k else cm.b0_2.a_2(value, mapperFunction)
        } else {
            cm.d0_2(source, mapperFunction, bufferSize, false)
        }
        // The cast is unchecked. It holds only while mapper returns streams of R.
        return ObservableStream<Strategy, R> (
            source =
                concatenated as sl.d_2<R>,
            sharingStrategy = strategy
        )
    }

    fun <Element2 : Any, R : Any> combineWith(
        other: ObservableStream<AndroidInstanceResolver, Element2>,
        combiner: (Element, Element2) -> R
    ): ObservableStream<Strategy, R> {
        // other must use AndroidInstanceResolver, but the result keeps this stream's strategy.
        val otherSource = other.source
        val combinerFunction = CallbackDispatcher(combiner, 13)
        Objects.requireNonNull(otherSource, "other is null")
        return ObservableStream<Strategy, R>(
            source =
            cm.f0(
                source,
                combinerFunction,
                otherSource
            ),
            sharingStrategy = strategy
        )
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun <Element1 : Any, Element2 : Any, Element3 : Any, Element4 : Any, R : Any> zipFour(
            source1: ObservableStream<AndroidInstanceResolver, out Element1>,
            source2: ObservableStream<AndroidInstanceResolver, out Element2>,
            source3: ObservableStream<AndroidInstanceResolver, out Element3>,
            source4: ObservableStream<AndroidInstanceResolver, out Element4>,
            combiner: (Element1, Element2, Element3, Element4) -> R
        ): ObservableStream<AndroidInstanceResolver, R> {
            val first = source1.source
            val second = source2.source
            val third = source3.source
            val fourth = source4.source
            val combinerFunction = Function4Adapter(combiner, 9)
            // All four sources are null-checked before they are placed in the array passed to
            // sl.d_2.d.
            Objects.requireNonNull(first, "source1 is null")
            Objects.requireNonNull(second, "source2 is null")
            Objects.requireNonNull(third, "source3 is null")
            Objects.requireNonNull(fourth, "source4 is null")
            val combined = sl.d_2.d(
                arrayOf<wr.a_2<*>>(first, second, third, fourth),
                yl.a_2.c_2(combinerFunction),
                sl.d_2.j
            )
            return ObservableStream<AndroidInstanceResolver, R>(
                source = combined as sl.d_2<R>,
                sharingStrategy = AndroidInstanceResolver
            )
        }

        @Suppress("UNCHECKED_CAST")
        fun <Element : Any> mergeWith(
            iterable: Iterable<ObservableStream<AndroidInstanceResolver, out Element>>
        ): ObservableStream<AndroidInstanceResolver, Element> {
            val sources = iterable.map { it.source }
            // Every source is turned into an ObservableStream source before merging. An empty
            // iterable gives an empty list to cm.m_2.
            val merged = cm.m_2(sources).g(yl.a_2.a, false, sl.d_2.j, sl.d_2.j)

            return ObservableStream<AndroidInstanceResolver, Element>(
                source =
                merged as sl.d_2<Element>,
                sharingStrategy = AndroidInstanceResolver
            )
        }
        @Suppress("UNCHECKED_CAST")
        fun <Element : Any> empty():
                ObservableStream<AndroidInstanceResolver, Element> {
            // The cast is unchecked because one shared dm.a0_2.j instance serves every element
            // type.
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = dm.a0_2.j as sl.j_2<Element>,
                sharingStrategy =
                    AndroidInstanceResolver
            )
        }

        fun <Element : Any> just(element: Element): ObservableStream<AndroidInstanceResolver, Element> {
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = dm.x_2(element),
                sharingStrategy = AndroidInstanceResolver
            )
        }

        @Suppress("UNCHECKED_CAST")
        fun  <Element : Any> mergeOptional(
            source1: ObservableStream<AndroidInstanceResolver, out Element>,
            source2: ObservableStream<AndroidInstanceResolver, out Element>,
            source3: ObservableStream<AndroidInstanceResolver, out Element>? = null,
            source4: ObservableStream<AndroidInstanceResolver, out Element>? = null
        ): ObservableStream<AndroidInstanceResolver, Element> {
            // Branches on which optional sources are present. When only one of source3 and source4
            // is given, the three-source overload is used.
            val merged: sl.d_2<*> = when {
                source3 != null && source4 != null -> {
                    val first = source1.source
                    val second = source2.source
                    val third = source3.source
                    val fourth = source4.source
                    Objects.requireNonNull(first, "source1 is null")
                    Objects.requireNonNull(second, "source2 is null")
                    Objects.requireNonNull(third, "source3 is null")
                    Objects.requireNonNull(fourth, "source4 is null")
                    // The number passed to g matches the source count: 4 here and 2 in the
                    // two-source branch.
                    sl.d_2.h(first, second, third, fourth).g(yl.a_2.a, false, 4, sl.d_2.j)
                }

                source3 != null -> {
                    // Unlike the two- and four-source branches, the three-source branches do no
                    // explicit null checks.
                    sl.d_2.i(source1.source, source2.source, source3.source)
                }

                source4 != null -> {
                    sl.d_2.i(source1.source, source2.source, source4.source)
                }

                else -> {
                    val first = source1.source
                    val second = source2.source
                    Objects.requireNonNull(first, "source1 is null")
                    Objects.requireNonNull(second, "source2 is null")
                    sl.d_2.h(first, second).g(yl.a_2.a, false, 2, sl.d_2.j)
                }
            }
            return ObservableStream<AndroidInstanceResolver, Element>(
                source = merged as sl.d_2<Element>,
                sharingStrategy = AndroidInstanceResolver
            )
        }

        @Suppress("UNCHECKED_CAST")
        fun <Element1 : Any, Element2 : Any, R : Any> zipTwo(
            source1: ObservableStream<AndroidInstanceResolver, out Element1>,
            source2: ObservableStream<AndroidInstanceResolver, out Element2>,
            p: (Element1, Element2) -> R
        ): ObservableStream<AndroidInstanceResolver, R> {
            val first = source1.source
            val second = source2.source
            val combinerFunction = BiFunctionAdapter(p, 6)
            // Both sources are null-checked before they are placed in the array passed to
            // sl.d_2.d.
            Objects.requireNonNull(first, "source1 is null")
            Objects.requireNonNull(second, "source2 is null")
            val combined = sl.d_2.d(
                arrayOf<wr.a_2<*>>(first, second),
                yl.a_2.a_3(combinerFunction),
                sl.d_2.j
            )
            return ObservableStream<AndroidInstanceResolver, R>(
                source = combined as sl.d_2<R>,
                sharingStrategy = AndroidInstanceResolver
            )
        }
        /**
         * Unlike zipTwo and zipFour, this passes the sources straight to sl.d_2.c with no explicit
         * null checks.
         */
        fun <Element1 : Any, Element2 : Any, Element3 : Any, R : Any> zipThree(
            source1: ObservableStream<AndroidInstanceResolver, out Element1>,
            source2: ObservableStream<AndroidInstanceResolver, out Element2>,
            source3: ObservableStream<AndroidInstanceResolver, out Element3>,
            q: (Element1, Element2, Element3) -> R
        ): ObservableStream<AndroidInstanceResolver, R> {
            return ObservableStream<AndroidInstanceResolver, R>(
                source =
                    sl.d_2.c(source1.source, source2.source, source3.source, FunctionAdapter(q, 12)),
                sharingStrategy = AndroidInstanceResolver
            )
        }
    }
}
