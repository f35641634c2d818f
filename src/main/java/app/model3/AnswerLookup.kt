package app.model3

import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson

/**
 * A null key returns null without searching.
 */
fun Question.findAnswer(key: String?): Answer? {
    if (key == null) {
        return null
    }
    // Throws ClassCastException unless the receiver is an AnswersJson; the first answer with a
    // matching key wins.
    return (this as AnswersJson).getAnswers().find { answer -> answer.key == key }
}

/**
 * Splits the answers into those at even positions (first) and those at odd positions (second).
 */
fun Question.splitAnswers(): Pair<List<Answer>, List<Answer>> {
    val list1 = mutableListOf<Answer>()
    val list2 = mutableListOf<Answer>()
    // Last valid index; with no answers this is -1, the range is empty and both lists come back
    // empty.
    val size = this.getAnswers().size - 1
    val minimumInteresting = 0

    for (i in minimumInteresting..size step 2) {
        list1.add(this.getAnswers()[i])
        // With an odd count the last answer has no partner; for 5 answers the result is 3 and 2.
        if (this.getAnswers().size > i + 1) {
            list2.add(this.getAnswers()[i + 1])
        }
    }

    return Pair(list1, list2)
}

/**
 * A copy of the answer as an AnswerJson, so the copy can be changed without touching the original.
 */
fun Answer.toAnswerJson(): AnswerJson = AnswerJson().also {
    it.key = key
    it.value = value
    it.text = text
}

/**
 * A copy of the answers as an AnswersJson, each answer copied too, ordered as they are.
 */
fun Question.toAnswersJson(): AnswersJson = AnswersJson().also {
    it.setItems(getAnswers().map { answer -> answer.toAnswerJson() })
    it.ordered = isLocked()
    it.setOrder(getOrder())
}
