/*
 * Adapts a Consumer of optional urls into emissions on a UnitContent emitter.
 */
package app.rx

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import unit.UnitContent
import util.nullable.OptionalResult

/**
 * Emits a resolved url, which may be missing, as a [UnitContent].
 */
class EmitterNextConsumer(private val emitter: ObservableEmitter<UnitContent>) : Consumer<OptionalResult<String>> {
    override fun accept(result: OptionalResult<String>) {
        // A missing url is passed on as a null value rather than skipped, and the emitter is never
        // completed here, so each accept adds one more item.
        emitter.onNext(UnitContent(result.value))
    }
}
