package app.course.unit

import app.model3.CourseUnit
import mediaui.Analytics
import feedback.FeedbackTracker.Event.ContentEvent

internal class ResultHandler(
    private val unit: CourseUnit?,
    private val emitter: sl.k_2<Analytics.Result>,
    private val host: SingleUnitViewModel
) : kotlin.jvm.functions.Function1<Analytics.Result, Unit> {

    /**
     * The mood event needs both a unit and a result state; the result is forwarded to the emitter
     * either way.
     */
    override fun invoke(result: Analytics.Result) {
        unit?.let { courseParam ->
            result.state?.let { eventState ->
                host.moodManager.onEvent(ContentEvent(courseParam, eventState))
            }
        }
        emitter.b(result)
    }
}
