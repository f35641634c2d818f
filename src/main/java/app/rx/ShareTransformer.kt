/*
 * The strategy that ObservableStream applies to a source each time a stream is constructed.
 */
package app.rx

import io.reactivex.rxjava3.core.Flowable

interface ShareTransformer {
    fun <Element : Any> transform(source: Flowable<Element>)
            : Flowable<Element>
}
