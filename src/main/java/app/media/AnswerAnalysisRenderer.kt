package app.media

import android.content.Context
import app.audio.recorder.SourceLoader
import app.audio.recorder.TextProvider
import app.course.unit.DispatchLambda
import app.fillgaps.FillGapsHelper
import app.mapping.ListMapper
import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import app.model3.EditableItem
import app.model3.Question
import concurrent.schedulers.AuthRepository
import app.session2.UnitRepository
import content.types.ContentTypeResolver
import download.DownloadTrigger
import io.reactivex.rxjava3.core.Observable

/**
 * Loads a course's answer analysis by validating each question and merging the results into one
 * stream delivered on the main scheduler.
 */
class AnswerAnalysisRenderer(private val context: Context, private val htmlConstants: TextProvider, private val schedulers: AuthRepository, private val useCase: UnitRepository, private val fillGapsHelperFactory: FillGapsHelper.ResultsFactory) : SourceLoader {
    /**
     * Value equality covers all four fields, including the mutable html, so changing html changes
     * equals and hashCode.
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
     * Holds a question's possible answers, its rules as correct answers, and its properties as the
     * user's answers.
     */
    class QuestionAnswersData(var answers: Question?, var correctAnswers: Question?, var userAnswers: Question?) {
        constructor(item: CourseItem) :
                this(item.getBlock(), item.getRules(), item.getProperties())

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

    override fun load(course: Course): Observable<String> {
        val flows = ArrayList<Pair<CourseItem, Observable<*>>>()

        // A null item list is treated as empty and leads to the error below.
        for (item in ContentTypeResolver.getItems(course) ?: emptyList()) {
            // Surveys need no checking; other items without user answers are skipped entirely.
            val source = when (ContentTypeResolver.getType(course)) {
                ContentType.survey -> Observable.just(true)
                else -> item.getProperties()?.let { userAnswers ->
                    useCase.checkAnswers(userAnswers, item, DownloadTrigger.TEST)
                } ?: continue
            }

            flows.add(item to source)
        }

        // No streams to combine, because there were no items or no answered ones, is reported as a
        // network failure.
        if (flows.isEmpty()) {
            return Observable.error(SourceLoader.LoadError.NetworkFailure)
        }

        // Each question stream is joined onto the previous ones, starting from an empty list.
        val results = flows.mapIndexed { i, (item, source) ->
            source.subscribeOn(schedulers.io()).observeOn(schedulers.io()).flatMap(ValidateItem(this, course, item, i))
        }.fold(Observable.just(emptyList<Any>())) { combined, next ->
            Observable.combineLatest(combined, next, ListMapper)
        }

        // The combined list is handed on once every question stream has emitted at least once.
        return results.flatMap(DispatchLambda(this, course, 2)).subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
    }

    /**
     * Renders each possible answer as a paragraph whose icon class reflects selection and
     * correctness.
     */
    fun buildAnswersHtml(data: QuestionAnswersData, isSubmitted: Boolean, showResults: Boolean): String {
        val userAnswers = data.userAnswers?.getAnswers() ?: listOf()
        val userSelected = userAnswers.map { it.getKey() }

        // An answer counts as correct only when its value is "on" in any case or exactly "1".
        val correctAnswers = data.correctAnswers?.getAnswers()?.filter { it.getValue().lowercase() == "on" || it.getValue() == "1" } ?: listOf()
        val correctSelected = correctAnswers.map { it.getKey() }

        val answers = data.answers?.getAnswers() ?: listOf()

        // Text is concatenated into the HTML without escaping.
        var result = "<div class=\"answers-analysis multipleone\">"

        for (answer in answers) {
            val selected = userSelected.contains(answer.getKey())
            val correct = correctSelected.contains(answer.getKey())
            var cssClass = ""
            var resultIconColorClass = ""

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

            // Only when showResults is set does an answer with no other icon receive "icon-empty";
            // otherwise it may keep an empty class.
            if (showResults) {
                if (isSubmitted) {
                    if (!selected) {
                        // A correct answer the user missed is marked with the alternate correct
                        // icon.
                        if (correct) resultIconColorClass = "icon-correct-alt"
                    } else {
                        resultIconColorClass = if (!correct) {
                            "icon-incorrect"
                        } else {
                            "icon-correct"
                        }
                    }
                } else {
                    // Before submission only correct answers are marked.
                    if (correct) resultIconColorClass = "icon-correct"
                }

                if (resultIconColorClass.isEmpty()) resultIconColorClass = "icon-empty"
            }

            result += "<p class=\"$cssClass\"><span class=\"$resultIconColorClass\"></span>${answer.getValue()}</p>"
        }

        result += "</div>"
        return result
    }

    fun getResultColorClass(z: Boolean): String {
        return if (z) "color-success" else "color-failure"
    }
}
