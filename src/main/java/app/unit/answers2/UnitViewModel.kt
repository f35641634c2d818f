package app.unit.answers2

import androidx.fragment.app.v0_2
import androidx.lifecycle.d_2
import app.model3.Answer
import app.model3.Question
import app.quiz.QuestionViewModel
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import om.b_2

class UnitViewModel : QuestionViewModel() {
  override var question: Question
    get() {
      // A stored set with no answers is treated as unset and rebuilt from the unit, then cached.
      return unitInfo?.takeIf { it.answers.isNotEmpty() } ?: AnswersJson().apply {
        ordered = true
        val items = state?.question?.block?.let { v0_2.m1(it, null, 1).answers } ?: emptyList()
        setItems(items)
      }.also { unitInfo = it }
    }
    set(question) {
      unitInfo = question
      // Emits the answers of the unit, not those of the given question, so subscribers see the
      // original order.
      answers.b(state?.question?.block?.answers ?: emptyList())
    }

  /**
   * Answers that can be moved to another position in the list.
   */
  var unitInfo: Question? = null

  override val isReadOnly: Boolean get() = false

  /**
   * Emits the answers of the current question whenever [question] is set.
   */
  val answers = b_2<List<Answer>>()

  fun resolveAnswers(keys: List<String>): List<AnswerJson> {
    // With no unit state there is nothing to resolve, so every key is dropped.
    val resolved = state?.question?.block?.answers ?: return emptyList()
    return buildList {
      // Output keeps the order of the given keys; a repeated key gives a repeated entry.
      keys.forEach { key ->
        resolved.find { it.key == key }?.let { d_2.d0(it, null, 1) }?.let { add(it) }
      }
    }
  }
}
