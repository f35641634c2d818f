/*
 * Provides the app's ShareTransformer as a singleton, built from replay(1) and refCount on the
 * source Flowable.
 */
package koin.android

import app.rx.ShareTransformer
import io.reactivex.rxjava3.core.Flowable

/**
 * The sharing strategy of the app's streams: all subscribers share one upstream subscription, a
 * late subscriber gets the last value at once, and the upstream stops when the last subscriber
 * leaves.
 */
object AndroidInstanceResolver : ShareTransformer {
    override fun <Element : Any> transform(source: Flowable<Element>): Flowable<Element> =
        source.replay(1).refCount()
}
