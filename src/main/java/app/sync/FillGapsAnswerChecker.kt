/*
 * Decides whether a user's answers to a question item are correct and delivers the verdict as a
 * Boolean stream. start returns false at once when the item has no kind. Otherwise it defers to
 * check, which runs on subscription. check grades by QuestionType using the item's rules, block
 * answers and settings. For Match, it forwards every result of an asynchronous search made through
 * the factory's helper and completes with that search. For every other type, it emits exactly one
 * value and then completes.
 */
package app.sync

import app.model.SearchResults
import app.model3.CourseItem
import app.model3.Question
import app.model3.QuestionType
import app.util2.EventLogger
import app.util2.decodeBase64
import app.util2.findGroup
import download.DownloadStarter
import download.DownloadTrigger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class FillGapsAnswerChecker(private var log: EventLogger,
                            private val fillGapsHelperFactory: SearchResults.ResultsFactory)
    : DownloadStarter {

    override fun start(item: CourseItem, context: DownloadTrigger,
                       answers: Question): Observable<Boolean> {
        // With no kind there is nothing to grade, and check is never reached.
        val type = item.getKind() ?: return Observable.just(false)

        // Observable.create runs check separately for each subscriber.
        return Observable.create { emitter -> check(emitter, type, item, answers) }
    }

    private fun check(emitter: ObservableEmitter<Boolean>, type: QuestionType, item: CourseItem, answers: Question) {
        val completed = when (type) {
            QuestionType.MultipleOne -> run {
                //in here we know exactly how many valid answers we have
                val userKeys = answers
                    .getAnswers().filter { pair -> listOf("on", "1").contains(pair.value.lowercase()) }.map { it.key }.toMutableList()
                val answerKeys = item.rules?.getAnswers()?.filter { pair ->
                    listOf("on", "1").contains(pair.value.lowercase())
                }?.map { it.key } ?: emptyList()

                // Each expected key must be found in the user's keys and is removed once it is
                // matched. Example: expected {a,c} with user {a,b,c} leaves [b], which gives
                // false. User {a} fails on c. With no rules, the only passing answer is no
                // selection at all.
                for (key in answerKeys) {
                    val index = userKeys.indexOf(key)
                    if (index > -1) {
                        userKeys.removeAt(index)
                    } else {
                        return@run false
                    }
                }

                userKeys.isEmpty()
            }
            QuestionType.Match -> {
                val userAnswers = answers
                // The correct names from the search over the Base64-decoded item name are compared
                // with the user's answer values in order. The early return skips the shared onNext
                // and onComplete at the end of check.
                fillGapsHelperFactory
                    .create()
                    .search(item.getName()?.decodeBase64().orEmpty())
                    // Each gap's first choice is the correct one; its number is the gap's name.
                    .map { correct -> correct.names() == userAnswers.getAnswers().map { it.value } }
                    // Send the result as event.
                    .subscribe(emitter::onNext, emitter::onError, { emitter.onComplete() })
                return
            }
            QuestionType.FreeText, QuestionType.ExtendedFreeText -> {
                // Null or empty block answers give true without reading the user's text.
                val blockAnswers = item.block?.getAnswers()
                if (!blockAnswers.isNullOrEmpty()) {
                    // Only the first user answer's value is graded.
                    val text = answers.getAnswers().firstOrNull()?.value

                    //we need to calculate the total score
                    var totalScore = 0
                    val answersCount = item.settings?.getCount()

                    if (text != null && answersCount != null) {
                        for (answer in blockAnswers) {
                            val regex = answer.text
                            val score = answer.score
                            val correct = answer.isCorrect()

                            if (regex != null && score != null && correct != null) {
                                //add the answer's score when a correct answer's pattern matches the text,
                                //or when an incorrect answer's pattern does not match it
                                val findRegex = text.findGroup("\\b$regex\\b", 0, setOf(RegexOption.IGNORE_CASE)) != null
                                if (correct && findRegex || !correct && !findRegex) {
                                    totalScore += score
                                }
                            } else {
                                print("****** ERROR: When validating user answer - question data is missing.")
                            }
                        }
                        // Example: a count of 3, a correct "cat" (score 2) found in the text and
                        // an incorrect "dog" (score 1) not found give 3 <= 3, so the result is
                        // true. Entries with missing data add nothing.
                        answersCount <= totalScore
                    } else {
                        print("****** ERROR: When validating user answer - question data is missing.")
                        false
                    }
                } else {
                    //no answers to check means we approve whatever they put
                    true
                }
            }
            QuestionType.LikertScale -> {
                true
            }
            QuestionType.DragAndDrop -> run {
                val userAnswers = answers.getAnswers()
                val drops = item.block?.getAnswers()
                // Block answers are read as consecutive (source, target) pairs, and the user's
                // answers must have the same length.
                if (drops != null && drops.size == userAnswers.size) {
                    val correctAnswers = LinkedHashMap<String?, String?>()

                    var i = 0
                    while (i < drops.size) {
                        val current = drops[i]
                        val next = drops[i + 1]

                        correctAnswers[current.key] = next.key
                        i += 2
                    }

                    var j = 0
                    // The user's pairs may come in any order. Example: drops [A,X,B,Y] map A to X
                    // and B to Y, so user [B,Y,A,X] passes. Each matched source is removed, so a
                    // repeated source fails the second time.
                    while (j < userAnswers.size) {
                        val userAnswer = userAnswers[j]
                        val match = correctAnswers[userAnswer.key]

                        if (match == null || match != userAnswers[j + 1].key) {
                            return@run false
                        }
                        correctAnswers.remove(userAnswer.key)
                        j += 2
                    }
                    true
                } else {
                    log.warn("****** ERROR: When validating user answer - question data is missing.")
                    false
                }
            }
            QuestionType.Order -> run {
                val userAnswers = answers.getAnswers()
                // The expected order is the block answers sorted by ascending score. The user's
                // keys must match it position by position.
                val drops = item.block?.getAnswers()?.sortedBy { it.score }
                if (drops != null && drops.size == userAnswers.size) {
                    for (i in drops.indices) {
                        if (userAnswers[i].key != drops[i].key) {
                            return@run false
                        }
                    }
                    true
                } else {
                    print("****** ERROR: When validating user answer - question data is missing.")
                    false
                }
            }
            // Random always fails, just as LikertScale above always passes.
            QuestionType.Random -> {
                //we don't do anything with the answers of this type
                false
            }
        }

        // This is reached for every type except Match, which returns earlier.
        emitter.onNext(completed)
        emitter.onComplete()
    }
}
