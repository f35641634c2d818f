package app.assignment

import mediaui.Analytics

internal class ResultForwarder(private val resultSink: sl.k_2<Analytics.Result>) : (Analytics.Result) -> Unit {
    override fun invoke(result: Analytics.Result) {
        resultSink.onNext(result)
        // The sink gets exactly one result and then completes.
        resultSink.onComplete()
    }
}
