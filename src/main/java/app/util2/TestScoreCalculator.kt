/*
 * Both public methods defer percent until subscription and differ only in the test applied to each
 * question: isCorrect checks the given answers against the item's rules, while the other asks only
 * whether anything was given. percent pairs questions with items by index and sums the items'
 * weights.
 */
package app.util2

import app.model3.Course
import app.model3.CourseItem
import app.model3.Question
import app.model3.QuestionType
import io.reactivex.rxjava3.core.Observable

/**
 * Scores a test's answers, given in the order of its questions, against the correct answers the
 * unit carries, as a percentage of the questions' weights.
 */
class TestScoreCalculator : ScoreCalculator {

    override fun calculateScore(assessment: Course?, quiz: List<Question>): Observable<Float> =
        Observable.fromCallable { percent(assessment, quiz) { item, answer -> isCorrect(item, answer) } }

    /** The highest score the answers can still reach: every answered question counted as right. */
    override fun calculateAverage(course: Course?, quiz: List<Question>): Observable<Float> =
        Observable.fromCallable { percent(course, quiz) { _, answer -> given(answer).isNotEmpty() } }

    private fun percent(unit: Course?, quiz: List<Question>, earns: (CourseItem, Question) -> Boolean): Float {
        val items = unit?.getItems().orEmpty()
        // An item weighs getPosition(), or 1 when that is null. Weights 2, null and 3 give a total
        // of 6; if only the first and third are earned, the score is 5 * 100 / 6, about 83.3.
        val total = items.sumOf { it.getPosition() ?: 1 }
        val earned = items.withIndex()
            .filter { (index, item) -> quiz.getOrNull(index)?.let { earns(item, it) } == true }
            .sumOf { it.value.getPosition() ?: 1 }
        // No items, as with a null unit, give 0 instead of a division by zero.
        return if (total == 0) 0f else earned * 100f / total
    }

    /**
     * Blank, "0" and "false" values count as not given; associate keeps the remaining entries in
     * their order, which the order check relies on.
     */
    private fun given(answer: Question?): Map<String, String> = answer?.getAnswers().orEmpty()
        .filter { it.value.isNotBlank() && it.value != "0" && it.value != "false" }
        .associate { it.key to it.value }

    private fun isCorrect(item: CourseItem, answer: Question): Boolean {
        val wanted = item.rules?.getAnswers()?.associate { it.key to it.value } ?: return false
        val got = given(answer)
        if (got.isEmpty()) return false
        return when (item.getKind()) {
            QuestionType.FreeText, QuestionType.ExtendedFreeText ->
                got.values.any { text -> wanted.values.any { it.equals(text.trim(), ignoreCase = true) } }
            QuestionType.MultipleOne, QuestionType.Random -> got.keys == wanted.keys
            // An order or drag-and-drop answer holds the answers' keys in the order given; the correct one, each index's key.
            QuestionType.Order, QuestionType.DragAndDrop -> got.keys.withIndex().associate { (i, key) -> i.toString() to key } == wanted
            else -> got == wanted
        }
    }
}
