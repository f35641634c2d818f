package app.sync

import app.course.unit.AnswerValidator
import app.model3.Question
import app.model3.QuestionAnswers
import app.util2.EventLogger
import download.DownloadStarter
import download.DownloadTrigger
import fillgaps.FillGapsHelper

class FillGapsAnswerChecker(private var log: EventLogger,
                            private val fillGapsHelperFactory: FillGapsHelper.Factory)
    : DownloadStarter {

    override fun start(question: Question, context: DownloadTrigger,
                       answers: QuestionAnswers): sl.j_2<Boolean> {
        // A question with no type is answered with false right away, without validation.
        val type = question.type ?: return sl.j_2.n(false)

        // Validation is deferred until subscription.
        return dm.d_2(AnswerValidator(type, this, question, answers))
    }
}
