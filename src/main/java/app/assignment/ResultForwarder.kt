/*
 * Forwards one analytics result to an Rx emitter and then completes it, so one call ends the
 * stream.
 */
package app.assignment

import mediaui.Analytics
import io.reactivex.rxjava3.core.ObservableEmitter

internal class ResultForwarder(private val resultSink: ObservableEmitter<Analytics.Result>) : (Analytics.Result) -> Unit {
    override fun invoke(result: Analytics.Result) {
        resultSink.onNext(result)
        resultSink.onComplete()
    }
}
