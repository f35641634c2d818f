/*
 * Builds an HTML analysis report of a course's answers as an Observable string. load turns each
 * item into a stream, maps it through QuestionReportMapper into a ValidationResult, and joins all
 * results into one list in item order. buildReport then renders that list as a page with a score
 * bar, numbered links and each question's report. buildAnswersHtml and getResultColorClass produce
 * the answer markup and the colour classes.
 */
package app.media

import android.content.Context
import app.audio.recorder.SourceLoader
import app.audio.recorder.TextProvider
import app.model.SearchResults
import app.model3.CompletionState
import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import app.model3.EditableItem
import app.model3.Question
import concurrent.schedulers.AuthRepository
import app.session2.UnitRepository
import download.DownloadTrigger
import io.reactivex.rxjava3.core.Observable
import locale.LocaleUtils2

class AnswerAnalysisRenderer(val context: Context, val htmlConstants: TextProvider, private val schedulers: AuthRepository, private val useCase: UnitRepository, val fillGapsHelperFactory: SearchResults.ResultsFactory) : SourceLoader {
    /**
     * Equality and hash cover all four fields. Because html is a var, changing it after the object
     * is stored in a hashed collection changes its hash.
     */
    class ValidationResult(val question: CourseItem, val isCorrect: Boolean, val index: Int = 0, var html: String = "") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ValidationResult) return false

            if (question != other.question) return false
            if (isCorrect != other.isCorrect) return false
            if (index != other.index) return false
            if (html != other.html) return false

            return true
        }

        override fun hashCode(): Int {
            var result = question.hashCode()
            result = 31 * result + (if (isCorrect) 1 else 0)
            result = 31 * result + index
            result = 31 * result + html.hashCode()
            return result
        }

        override fun toString(): String {
            return "QuestionValidationResult(question=$question, isCorrect=$isCorrect, index=$index, html=$html)"
        }
    }

    /**
     * The CourseItem constructor maps block to answers, rules to correct answers and properties to
     * user answers, matching what load submits as the user's answers.
     */
    class QuestionAnswersData(var answers: Question?, var correctAnswers: Question?, var userAnswers: Question?) {
        constructor(item: CourseItem) :
                this(item.block, item.rules, item.properties)

        constructor(item: EditableItem) :
                this(item.getBlock(), item.getRules(), item.getProperties())

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuestionAnswersData) return false

            if (answers != other.answers) return false
            if (correctAnswers != other.correctAnswers) return false
            if (userAnswers != other.userAnswers) return false

            return true
        }

        override fun hashCode(): Int {
            var result = answers?.hashCode() ?: 0
            result = 31 * result + (correctAnswers?.hashCode() ?: 0)
            result = 31 * result + (userAnswers?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "QuestionOrChildQuestionData(answers=$answers, correct_answers=$correctAnswers, user_answers=$userAnswers)"
        }
    }

    /**
     * A survey item counts as answered at once. For any other type, an item without properties is
     * skipped, and the rest are submitted through useCase with DownloadTrigger.TEST.
     */
    override fun load(course: Course): Observable<String> {
        val flows = ArrayList<Pair<CourseItem, Observable<Boolean>>>()

        for (item in course.getItems() ?: emptyList()) {
            val source = when (course.getType()) {
                ContentType.survey -> Observable.just(true)
                else -> item.properties?.let { userAnswers ->
                    useCase.submitResponse(userAnswers, item, DownloadTrigger.TEST)
                } ?: continue
            }

            flows.add(item to source)
        }

        // If every item was skipped or the course has no items, the stream fails with
        // NetworkFailure.
        if (flows.isEmpty()) {
            return Observable.error(SourceLoader.LoadFailure.NetworkFailure)
        }

        // Each question stream is joined onto the previous ones, starting from an empty list.
        val results = flows.mapIndexed { i, (item, source) ->
            source.subscribeOn(schedulers.io()).observeOn(schedulers.io()).flatMap { QuestionReportMapper(this, course, item, i).apply(it) }
        }.fold(Observable.just(emptyList<ValidationResult>())) { combined, next ->
            Observable.combineLatest(combined, next) { list, result -> list + result }
        }

        // combineLatest emits only once every question stream has emitted. After that, each later
        // emission rebuilds the whole report.
        return results.flatMap { buildReport(course, it) }.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
    }

    /**
     * Returns one paragraph per entry of data.answers, each with an icon span whose class depends
     * on the two flags.
     */
    fun buildAnswersHtml(data: QuestionAnswersData, isSubmitted: Boolean, showResults: Boolean): String {
        val userAnswers = data.userAnswers?.getAnswers() ?: listOf()
        // A user answer counts as selected by its key alone, whatever its value.
        val userSelected = userAnswers.map { it.key }

        // An answer is correct only when its value is "on" in any case, or exactly "1".
        val correctAnswers = data.correctAnswers?.getAnswers()?.filter { it.value.lowercase() == "on" || it.value == "1" } ?: listOf()
        val correctSelected = correctAnswers.map { it.key }

        val answers = data.answers?.getAnswers() ?: listOf()

        var result = "<div class=\"answers-analysis multipleone\">"

        for (answer in answers) {
            val selected = userSelected.contains(answer.key)
            val correct = correctSelected.contains(answer.key)
            var cssClass = ""
            var resultIconColorClass = ""

            // After submission, a selected answer is highlighted and its icon is icon-selected or
            // icon-unselected.
            if (isSubmitted) {
                if (selected) {
                    cssClass = "highlight "
                }

                resultIconColorClass = if (selected) {
                    "icon-selected"
                } else {
                    "icon-unselected"
                }
            }

            // With results shown, the classes work out like this: selected and wrong gives
            // icon-incorrect, selected and right gives icon-correct, and unselected but right
            // gives icon-correct-alt. Before submission, only correct answers get icon-correct.
            if (showResults) {
                if (isSubmitted) {
                    if (!selected) {
                        if (correct) resultIconColorClass = "icon-correct-alt"
                    } else {
                        resultIconColorClass = if (!correct) {
                            "icon-incorrect"
                        } else {
                            "icon-correct"
                        }
                    }
                } else {
                    if (correct) resultIconColorClass = "icon-correct"
                }

                // Only reachable before submission, for an answer that is not correct. With
                // showResults false and nothing submitted, both classes stay empty.
                if (resultIconColorClass.isEmpty()) resultIconColorClass = "icon-empty"
            }

            // The answer text is inserted into the HTML as it is.
            result += "<p class=\"$cssClass\"><span class=\"$resultIconColorClass\"></span>${answer.value}</p>"
        }

        result += "</div>"
        return result
    }

    /**
     * Maps true to the success class and false to the failure class.
     */
    fun getResultColorClass(z: Boolean): String {
        return if (z) "color-success" else "color-failure"
    }

    /**
     * The report page: a bar with the score and a link to each question, then the report of each
     * question. With hidden settings only the wrong answers are reported.
     */
    private fun buildReport(unit: Course, all: List<ValidationResult>): Observable<String> {
        // When every answer is correct under hidden settings, this list is empty and the report
        // fails with EmptyFailure.
        val results = if (unit.getSettings()?.isHidden() == true) all.filter { !it.isCorrect } else all
        if (results.isEmpty()) {
            return Observable.error(SourceLoader.LoadFailure.EmptyFailure)
        }
        val report = results.joinToString("", transform = DrawableSelector)
        // Links are coloured by correctness only for public tests. Otherwise each link uses the
        // neutral class.
        val colorLinks = unit.getType() == ContentType.test && unit.getSettings()?.isPublic == true
        // Surveys get an empty spacer instead of a score. Otherwise the score is truncated, so
        // 87.9 shows as 87%, and a null score shows as 0%. Its colour is success only when
        // completion is completed.
        val score = if (unit.getType() == ContentType.survey) "<span style=\"line-height:52px !important;padding:0 5px\"></span>" else
            "\n<span class=\"score ${getResultColorClass(unit.getCompletion() == CompletionState.completed)}\">\n    ${unit.getScore()?.toInt() ?: 0}%\n</span>\n"
        // Each link points to the question's zero-based index and shows it one-based: index 0
        // becomes "#0" labelled 1.
        val links = results.joinToString("") {
            "<a class=\"${if (colorLinks) getResultColorClass(it.isCorrect) else "color-neutral"}\" href=\"#${it.index}\">${it.index + 1}</a>"
        }
        // The page direction follows LocaleUtils2.isRtl(). The head takes its tag, icon and style
        // text from htmlConstants.
        return Observable.just("\n<!DOCTYPE html>\n<html dir=\"${if (LocaleUtils2.isRtl()) "rtl" else "ltr"}\">\n  <head>\n    " +
            htmlConstants.getTag() + "\n    " + htmlConstants.getIcon() + "\n    <style>\n      " + htmlConstants.getHelpText() +
            "\n    </style>\n  </head>\n  <body>\n    <div class=\"container-navbar\">\n      <div class=\"navbar\">\n        " +
            score + "\n        " + links + "\n      </div>\n    </div>\n    <div class=\"container-report\">\n      " + report +
            "\n    </div>\n  </body>\n</html>\n")
    }
}
