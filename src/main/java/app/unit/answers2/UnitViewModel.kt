/*
 * Keeps a reorderable answer list: reading question returns the stored unitInfo when it has
 * answers, else builds and caches an ordered set from the state's question block. Setting question
 * stores it and emits the block's answers.
 */
package app.unit.answers2

import app.model3.Answer
import app.model3.Question
import app.model3.toAnswerJson
import app.model3.toAnswersJson
import app.quiz.QuestionViewModel
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import io.reactivex.rxjava3.subjects.PublishSubject

class UnitViewModel : QuestionViewModel() {
  override var question: Question
    get() {
      return unitInfo?.takeIf { it.getAnswers().isNotEmpty() } ?: AnswersJson().apply {
        ordered = true
        // An empty result is cached but rebuilt on the next read, since the check needs answers.
        val items = state?.question?.block?.let { it.toAnswersJson().getAnswers() } ?: emptyList()
        setItems(items)
      }.also { unitInfo = it }
    }
    set(question) {
      unitInfo = question
      answers.onNext(state?.question?.block?.getAnswers() ?: emptyList())
    }

  /**
   * Answers that can be moved to another position in the list.
   */
  var unitInfo: Question? = null

  override val isReadOnly: Boolean get() = false

  /**
   * Emits the answers of the current question whenever [question] is set.
   */
  val answers = PublishSubject.create<List<Answer>>()

  fun resolveAnswers(keys: List<String>): List<AnswerJson> {
    val resolved = state?.question?.block?.getAnswers() ?: return emptyList()
    return buildList {
      // Output keeps the key order; unknown keys are skipped and a repeated key adds its answer
      // again.
      keys.forEach { key ->
        resolved.find { it.key == key }?.toAnswerJson()?.let { add(it) }
      }
    }
  }
}
