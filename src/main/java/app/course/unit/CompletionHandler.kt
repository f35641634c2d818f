/*
 * Turns an answer record into a stream of answer results that completes the host's current unit.
 * It looks the unit up in the host's unit cache by the state's unit id and chooses a path by the
 * unit's input type. Checkbox, automatic, time and browse units pass the record's time to
 * unitStateLoader. Question units first submit their answers. Any other type succeeds at once,
 * with no loading. The loader and submission streams are shared, with IgnoreCompletionError or
 * IgnoreQuestionError as their error handler.
 */
package app.course.unit

import app.course.unit.SingleUnitViewModel.AnswerRecord
import app.course.unit.SingleUnitViewModel.AnswerResult
import app.model3.ItemAction.automatic
import app.model3.ItemAction.browse
import app.model3.ItemAction.checkbox
import app.model3.ItemAction.question
import app.model3.ItemAction.time
import app.rx.ObservableStream
import app.rx.toSharedIgnoringErrors
import download.DownloadTrigger.UNIT_COMPLETION
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver

internal class CompletionHandler(
    private val host: SingleUnitViewModel
) : kotlin.jvm.functions.Function1<AnswerRecord, ObservableStream<AndroidInstanceResolver, AnswerResult>> {

    override fun invoke(completionInfo: AnswerRecord) : ObservableStream<AndroidInstanceResolver, AnswerResult> {
        with(host) {
            // Throws unit_not_found when the cache holds no unit with the state's unitId, so the
            // cache must be filled before this runs.
            val unit = state.unitCache.firstOrNull { it.getId() == state.unitId }
                    ?: throw kotlin.Throwable("unit_not_found")
            return when (unit.getInputType()) {
                checkbox, automatic, time, browse -> {
                    unitStateLoader(Observable.just(completionInfo.time))
                        .map { AnswerResult(completionInfo, true) }
                        .toSharedIgnoringErrors(IgnoreCompletionError)
                }
                question ->
                    unit.getItems()?.firstOrNull()?.let { question ->
                        completionInfo.answers?.let {
                            // Only the unit's first item is treated as the question, and the
                            // submission is tagged with the unit completion trigger.
                            useCase.submitResponse(it, question, UNIT_COMPLETION)
                                .flatMap { proceed ->
                                    // A refused answer gives a failed result at once; an accepted
                                    // one completes the unit first.
                                    if (!proceed) Observable.just(AnswerResult(completionInfo, false))
                                    else unitStateLoader(Observable.just(completionInfo.time)).map { AnswerResult(completionInfo, true) }
                                }
                                .toSharedIgnoringErrors(IgnoreQuestionError)
                        } ?: run {
                            // With no answers, as with no questions below, the stream ends empty
                            // and no result is emitted.
                            log.warn("Unit requires to answer a question to complete, but no answers were provided!")
                            ObservableStream(Observable.empty(), AndroidInstanceResolver)
                        }
                    } ?: run {
                        log.warn("Unit requires to answer a question to complete, but contains no questions!")
                        ObservableStream(Observable.empty(), AndroidInstanceResolver)
                    }
                else -> ObservableStream(Observable.just(AnswerResult(completionInfo, true)), AndroidInstanceResolver)
            }
        }
    }
}
