/*
 * Each invocation emits Unit to the RxJava emitter.
 */
package animation

import io.reactivex.rxjava3.core.ObservableEmitter

class MorphClickHandler(val callback: ObservableEmitter<Unit>) : () -> Unit {
    override fun invoke() {
        callback.onNext(Unit)
    }
}
