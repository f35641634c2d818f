package app.course.unit

import app.course.unit.SingleUnitViewModel.AnswerRecord
import app.course.unit.SingleUnitViewModel.AnswerResult
import app.model3.InputType.automatic
import app.model3.InputType.browse
import app.model3.InputType.checkbox
import app.model3.InputType.question
import app.model3.InputType.time
import app.rx.ObservableStream
import app.rx.toSharedIgnoringErrors
import content.types.items
import download.SubmitSource.UNIT_COMPLETION
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver

internal class CompletionHandler(
    private val host: SingleUnitViewModel
) : kotlin.jvm.functions.Function1<AnswerRecord, ObservableStream<*, *>> {

    override fun invoke(completionInfo: AnswerRecord) : ObservableStream<*, *> {
        with(host) {
            // Throws if the current unit id is missing from the loaded units.
            val unit = state.units.firstOrNull { it.id == state.unitId }
                    ?: throw kotlin.Throwable("unit_not_found")
            return when (unit.inputType) {
                // These input types complete without an answer, so the result is always marked
                // successful once the unit state loads.
                checkbox, automatic, time, browse -> {
                    unitStateLoader.connect(ObservableStream(Observable.just(completionInfo.unitId), AndroidInstanceResolver))
                        .o { AnswerResult(completionInfo, true) }
                        .toSharedIgnoringErrors(IgnoreCompletionError)
                }
                // Question units submit the answers to their first item; nothing to submit yields
                // an empty stream.
                question ->
                    unit.items?.firstOrNull()?.let { question ->
                        completionInfo.answers?.let {
                            useCase.submitResponse(it, question, UNIT_COMPLETION)
                                .k(DispatchLambda(completionInfo, this@with), false, Int.MAX_VALUE)
                                .toSharedIgnoringErrors(IgnoreQuestionError)
                        } ?: run {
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
