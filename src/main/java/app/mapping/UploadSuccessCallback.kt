/*
 * Pushes a Failed state wrapping the error onto the shared states subject, which stays open
 * because it is neither completed nor errored here.
 */
package app.mapping

import attachments.UploadResult
import attachments.UploadState
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.Subject

/**
 * An upload that errs ends in a failure carrying the error.
 */
class UploadSuccessCallback(private val states: Subject<UploadState>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        states.onNext(UploadState.Failed(UploadResult.Failure(error)))
    }
}
