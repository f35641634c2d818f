/*
 * Turns id pairs reported by a WebView script into the answers held by the question view model.
 * The script calls idPairsUpdatedByUser with a JSON array of id pairs. Each id is matched against
 * the two answer groups split from the current state's block, and the result replaces
 * _userAnswers, which backs question.
 */
package question.dragdrop

import android.webkit.JavascriptInterface
import app.model3.Answer
import app.model3.Question
import app.model3.findAnswer
import app.model3.splitAnswers
import app.model3.toAnswerJson
import app.model3.toAnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import app.util2.EventLogger
import app.quiz.QuestionViewModel
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization

class DragDropAnswerController(
     val log: EventLogger,
    private val jsonSerialization: JsonSerialization,
    val schedulers: AuthRepository
) : QuestionViewModel() {

  private var rawPairs: String = ""
  var rawSummary: String = ""
  private var _userAnswers: Question = AnswersJson()

  // The base view model reads and writes the answers through _userAnswers
  override var question: Question by this::_userAnswers

  override val isReadOnly: Boolean get() = question.getAnswers().size != (state?.question?.block?.getAnswers()?.size ?: 0)

  @JavascriptInterface
  fun idPairsUpdatedByUser(rawPairs: String?) {
    try {
      // A payload that is not a list returns early and leaves _userAnswers unchanged.
      _userAnswers = mapPairsToAnswers(jsonSerialization.fromJson(rawPairs
          .orEmpty(), List::class.java) as? List<List<String>> ?: return)
    } catch (t: Throwable) {
      // On a parse or mapping failure the previous answers stay in place.
      log.error(t, "Could not parse answer id pairs from Javascript.")
    }
  }

  private fun mapPairsToAnswers(pairs: List<List<String>>): Question {

    // With no block to match against, an empty ordered answer set keeping the current order is
    // returned.
    val (first, second) = state?.question?.block?.toAnswersJson()?.splitAnswers()
                          ?: return AnswersJson().apply {
                            setItems(emptyList<Answer>())
                            ordered = true
                            setOrder(question.getOrder())
                          }

    val firstQuestion = AnswersJson().apply {
      setItems(first)
      ordered = true
    }
    val secondQuestion = AnswersJson().apply {
      setItems(second)
      ordered = true
    }

    val answers = mutableListOf<Answer>()

    pairs.forEach {
      val answerId = it.first()
      val secondAnswerId = if (it.size > 1) it[1] else null

      // Either id may belong to either group, so each group is tried with the first id, then the
      // second. For ["a","b"] with a in the second group and b in the first, b is added before a.
      val firstInFirst = firstQuestion.findAnswer(answerId)
                         ?: firstQuestion.findAnswer(secondAnswerId)
      if (firstInFirst != null) {
        answers.add(firstInFirst.toAnswerJson())
      }
      val firstInSecond = secondQuestion.findAnswer(answerId)
                          ?: secondQuestion.findAnswer(secondAnswerId)
      if (firstInSecond != null) {
        answers.add(firstInSecond.toAnswerJson())
      }
    }

    return AnswersJson().apply {
      setItems(answers)
      ordered = question.isLocked()
      setOrder(question.getOrder())
    }
  }
}
