/*
 * Checks TestScoreCalculator on a three-question quiz weighted 1, 2 and 1, a total weight of 4.
 * calculateScore gives the percentage of the weight answered right. calculateAverage gives the
 * highest percentage the given answers can still reach. Koin supplies a silent EventLogger, and
 * both results are Observables read with blockingSingle.
 */
package app.util2

import app.model3.Course
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * A test's score on the device: the weights of the questions answered right, and the highest
 * score the answers given can still reach.
 */
@RunWith(RobolectricTestRunner::class)
class TestScoreCalculatorTest {

    @Before
    fun start() {
        // A proxy that answers every call with null, so logging does nothing.
        val log = Proxy.newProxyInstance(EventLogger::class.java.classLoader, arrayOf(EventLogger::class.java)) { _, _, _ -> null } as EventLogger
        startKoin { modules(module { single { log } }) }
    }

    @After
    fun stop() = stopKoin()

    /** The policy quiz of the platform's seed, its free-text question weighing two. */
    private val quiz: Course = Proxy.newProxyInstance(Course::class.java.classLoader, arrayOf(Course::class.java)) { _, method, _ ->
        if (method.name == "getItems") listOf(
            """{"id":1,"type":"MultipleOne","weight":1,"answers":{"1":"Four","2":"Five"},"correct_answers":{"2":"1"}}""",
            """{"id":2,"type":"FreeText","weight":2,"correct_answers":{"1":"security","2":"the security team"}}""",
            """{"id":3,"type":"Order","weight":1,"correct_answers":{"0":"1","1":"2","2":"3"}}"""
        ).map { JsonConverter().fromJson(it, QuestionJson::class.java) } else error("not expected: ${method.name}")
    } as Course

    /**
     * Builds one question's answer from key/value pairs, in the order given.
     */
    private fun answers(vararg values: Pair<String, String>) =
        AnswersJson().apply { setItems(values.map { (k, v) -> AnswerJson().apply { key = k; value = v } }) }

    @Test
    fun theRightAnswersScoreTheirQuestionsWeights() {
        // Without the free-text question, at most 2 of the 4 weight can score. So 75 requires the
        // padded, capitalised " Security " to match "security".
        val given = listOf(answers("2" to "on"), answers("1" to " Security "), answers("2" to "Report", "1" to "Notice", "3" to "Review"))

        val score = TestScoreCalculator().calculateScore(quiz, given).blockingSingle()

        // 75 is a weight of 3 out of 4.
        assertEquals(75f, score)
    }

    @Test
    fun theReachableScoreLeavesOutTheQuestionsNotAnswered() {
        // The whitespace-only free-text answer counts as not answered.
        val given = listOf(answers("1" to "on"), answers("1" to "   "), answers("0" to "2"))

        val reachable = TestScoreCalculator().calculateAverage(quiz, given).blockingSingle()

        // Leaving out the free-text question's weight of 2 leaves 1 + 1 of 4, which is 50.
        assertEquals(50f, reachable)
    }
}
