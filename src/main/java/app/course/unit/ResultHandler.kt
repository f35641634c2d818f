/*
 * Forwards each analytics result to the emitter. When both the unit and the result's state are
 * non-null, it first reports a content event to the host's mood manager.
 */
package app.course.unit

import app.model3.Course as CourseUnit
import mediaui.Analytics
import mediaui.SheetController.SheetEvent.ContentEvent

internal class ResultHandler(
    private val unit: CourseUnit?,
    private val emitter: io.reactivex.rxjava3.core.ObservableEmitter<Analytics.Result>,
    private val host: SingleUnitViewModel
) : kotlin.jvm.functions.Function1<Analytics.Result, Unit> {

    override fun invoke(result: Analytics.Result) {
        unit?.let { courseParam ->
            result.state?.let { eventState ->
                host.moodManager.onEvent(ContentEvent(courseParam, eventState))
            }
        }
        // The result is emitted even when no event was reported.
        emitter.onNext(result)
    }
}
