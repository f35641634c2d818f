/*
 * Builds unit progress records and sends them through UnitRepository.loadAttachments, reporting
 * the outcome to a listener. update, track and report each start from createUnitUpdate, fill in
 * their own fields, and hand the record to sendUpdate. report turns a SCORM description into a
 * CompletionStatus and delegates to update. The constructor is private, so instances come from
 * ReporterFactory, which fixes the logger, the repository, the course id and both callbacks.
 */
package app.media

import app.model3.toAnswersJson
import app.util.MiscUtils
import app.model3.CompletionStatus
import app.model3.Config
import app.model3.CourseItem
import app.model3.InputKind
import app.model3.Question
import app.model3.Result as UnitUpdate
import app.session2.UnitRepository
import app.extensions.now
import app.util2.EventLogger
import com.ixnolor.android.core.platform.data.entities.generated.unit.ExtraJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionUpdateJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson
import mediaui.Analytics
import org.koin.core.component.KoinComponent
import java.util.Locale

class UnitProgressReporter private constructor(
    private val log: EventLogger,
    private val unitUseCase: UnitRepository,
    private val courseId: Int,
    private val listener: (Analytics.Result) -> Unit,
    private val onCancel: (() -> Unit)?
) : Analytics, KoinComponent {

    override fun update(
        unitId: Int,
        startTime: Int,
        status: CompletionStatus,
        needsReload: Boolean,
        scoreRaw: Float?,
        questions: List<CourseItem>?,
        userQuestions: List<Question>?,
        extra: Map<String, Any>?,
        scormExtra: Config?,
    ) {
        // The cast holds because createUnitUpdate always builds a UnitUpdateJson.
        val data = createUnitUpdate(unitId, startTime, scormExtra) as UnitUpdateJson

        data.status = status
        // A missing score is recorded as 100.
        data.score = scoreRaw ?: 100f

        // With a SCORM config, a new ExtraJson is assigned to _extra, and the config is set on
        // grading when grading is an ExtraJson.
        if (scormExtra != null) {
            data._extra = ExtraJson()
            (data.grading as ExtraJson?)?.scormExtra = scormExtra
        }

        // Per-question answers are sent only when both lists are present.
        if (userQuestions != null && questions != null) {
            // Pairs each question with the answer at the same position; extra items on either side are dropped.
            data.children = questions.zip(userQuestions).map { pair ->
                val (question, userAnswer) = pair

                QuestionUpdateJson().apply {
                    // The question's id falls back to 0 when getId returns null.
                    id = question.getId() ?: 0
                    answers = MiscUtils.toQuizJson(userAnswer, null).toAnswersJson()
                    // Child answers go one level deep: each child gets its id and answers, and its
                    // own childAnswers is null.
                    childAnswers = MiscUtils.toQuizJson(userAnswer, null).getChildren()
                        .map { child -> QuestionUpdateJson().apply {
                            id = child.getId()
                            answers = child.getAnswers()?.toAnswersJson()
                            childAnswers = null
                        } }
                }
            }
        }

        sendUpdate(data)
    }

    override fun track(
        unitId: Int,
        inputType: InputKind,
        text: String?,
        resourceId: Int?,
        extra: Map<String, Any>?,
    ) {
        // At least one of text or resourceId is required; with both null, a warning is logged and
        // nothing is sent.
        if (text == null && resourceId == null) {
            log.warn("Assignment submission failed: both `reply` and `attachment_id` are nil.")
            return
        }

        // now() is passed as the start time, so totalTime is the gap between two now() calls,
        // normally 0.
        val data = createUnitUpdate(unitId, now(), null) as UnitUpdateJson
        data.replyType = inputType
        data.reply = text
        data.attachmentId = resourceId

        sendUpdate(data)
    }

    override fun report(
        unitId: Int,
        scormExtra: Config,
        extra: Map<String, Any>?
    ) {
        update(
            unitId = unitId,
            startTime = now(),
            status = when (scormExtra.getDescription()?.lowercase(Locale.ROOT)) {
                "failed" -> CompletionStatus.failed
                "completed" -> CompletionStatus.completed
                "passed" -> CompletionStatus.completed
                else -> CompletionStatus.unknown
            },
            needsReload = false,
            scormExtra = scormExtra,
            extra = extra,
            scoreRaw = null,
            questions = null,
            userQuestions = null,
        )
    }

    class ReporterFactory(
        private val log: EventLogger,
        private val unitUseCase: UnitRepository,
    ) : Analytics.AnalyticsFactory {

        /**
         * Each call builds a separate reporter bound to one course and one pair of callbacks.
         */
        override fun create(
            courseId: Int,
            listener: (Analytics.Result) -> Unit,
            onCancel: () -> Unit,
        ): Analytics = UnitProgressReporter(
            log = log,
            unitUseCase = unitUseCase,
            courseId = courseId,
            listener = listener,
            onCancel = onCancel,
        )
    }

    fun createUnitUpdate(
        unitId: Int,
        startTime: Int,
        isBundle: Config?,
    ): UnitUpdate {
        val data = UnitUpdateJson()

        data.id = unitId
        data.courseId = courseId
        data.time = now().toLong()
        // A non-null config forces totalTime to 0; otherwise it is now minus the start time. For
        // example, now 1000 and start 940 give 60.
        data.totalTime = if (isBundle != null) 0L else (data.time - startTime).toLong()
        return data
    }

    fun sendUpdate(data: UnitUpdate) {
        // A one-item list is sent, and the result map's entry under the unit id's string form
        // becomes the Success value. Errors reach the listener as Failure.
        unitUseCase.loadAttachments(listOf(data))
            .map { Analytics.Result.Success(it[data.id.toString()]) }
            // onCancel runs once the listener has had the result, so a caller's emitter completes after it.
            .doFinally { onCancel?.invoke() }
            .subscribe({ result -> listener(result) }, { error -> listener(Analytics.Result.Failure(error)) })
    }
}
