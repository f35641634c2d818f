package app.course.unit

import app.model3.CourseItem
import app.model3.CourseUnit
import app.model3.Question
import app.model3.QuestionType
import app.question.QuestionService
import app.util2.decodeBase64
import app.util2.findGroup
import download.DownloadFailedException
import download.DownloadProgress

class AnswerValidator (
	private val this0: Any?,
	private val refreshParams: Any?,
	private val course: Any?,
	private val unit: Any?
) : sl.l_2<Boolean>, wl.g_2<sl.i_2<*>, sl.j_2<*>> {
	override fun f(emitter: sl.k_2<Boolean>) {
		val completed = when (this0 as QuestionType) {
			QuestionType.MultipleOne -> run {
				//in here we know exactly how many valid answers we have
				val userKeys = (unit as Question)
					.answers.filter { pair -> listOf("on", "1").contains(pair.value.lowercase()) }.map { it.key }.toMutableList()
				val answerKeys = (course as CourseItem).rules?.answers?.filter { pair ->
					listOf("on", "1").contains(pair.value.lowercase())
				}?.map { it.key } ?: emptyList()

				// Each expected key must appear among the user's keys; leftover keys mean an extra
				// wrong selection, so the result is false.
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
				val userAnswers = unit as Question
				dm.y_2(
					(refreshParams as QuestionService)
						.userAnswer
						.get()
						.search((course as CourseItem).title?.decodeBase64().orEmpty()),
					{ correct -> correct == userAnswers.answers }
				)
					// Send the result as event.
					.y(emitter::b, emitter::onError, { emitter.onComplete() })
				// Match emits asynchronously, so it returns before the shared emit below.
				return
			}
			QuestionType.FreeText, QuestionType.ExtendedFreeText -> {
				val answers = (course as CourseItem).block?.answers
				if (!answers.isNullOrEmpty()) {
					val text = (unit as Question).answers.firstOrNull()?.value

					//we need to calculate the total score
					var totalScore = 0
					val answersCount = (course as CourseItem).settings?.count

					if (text != null && answersCount != null) {
						for (answer in answers) {
							val regex = answer.text
							val score = answer.score
							val correct = answer.isCorrect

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
						// Passes when the summed score reaches the required count; for example,
						// scores 2 and 1 matching give 3, which passes for a count of 3.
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
				val userAnswers = (unit as Question).answers
				val drops = (course as CourseItem).block?.answers
				if (drops != null && drops.size == userAnswers.size) {
					val correctAnswers = LinkedHashMap<String?, String?>()

					// Answers are read as consecutive pairs, item then target; for example, [a, x,
					// b, y] maps a to x and b to y.
					var i = 0
					while (i < drops.size) {
						val current = drops[i]
						val next = drops[i + 1]

						correctAnswers[current.key] = next.key
						i += 2
					}

					var j = 0
					while (j < userAnswers.size) {
						val userAnswer = userAnswers[j]
						val match = correctAnswers[userAnswer.key]

						if (match == null || match != userAnswers[j + 1].key) {
							return@run false
						}
						// Removing the matched pair stops the same item being counted twice.
						correctAnswers.remove(userAnswer.key)
						j += 2
					}
					true
				} else {
					(refreshParams as QuestionService).log.error("****** ERROR: When validating user answer - question data is missing.", null)
					false
				}
			}
			QuestionType.Order -> run {
				val userAnswers = (unit as Question).answers
				// The expected order comes from sorting by score ascending, compared position by
				// position with the user's keys.
				val drops = (course as CourseItem).block?.answers?.sortedBy { it.score }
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
			QuestionType.Random -> {
				//we don't do anything with the answers of this type
				false
			}
		}

		emitter.b(completed)
		emitter.onComplete()
	}

	override fun apply(stateOrProgress: sl.i_2<*>): sl.j_2<*> {
		return when {
			// A failed download becomes an error state, carrying its reason when one exists;
			// progress becomes a downloading state, and anything else loads the unit.
			stateOrProgress.a is jm.e_2.b_2 -> {
				val reason = (stateOrProgress.a() as? DownloadFailedException)?.reason
				dm.x_2(
					UnitContainerViewModel.UnitViewState.Error(
						if (reason == null) UnitContainerViewModel.DownloadOutcome.Unknown
						else UnitContainerViewModel.DownloadOutcome.DownloadFailed(reason)
					)
				)
			}
			stateOrProgress.c() -> dm.x_2(UnitContainerViewModel.UnitViewState.Downloading(stateOrProgress.b() as DownloadProgress))
			else -> {
				(this0 as UnitContainerViewModel)
					.loadState(refreshParams as UnitContainerViewModel.RefreshParams, course as app.progress.Course, unit as CourseUnit)
			}
		}
	}
}
