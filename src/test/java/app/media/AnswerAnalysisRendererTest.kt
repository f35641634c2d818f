/*
 * Renders the answer analysis of a submitted test from a course whose questions are parsed from
 * JSON, checking each answer again through the real fill-gaps checker, and asserts fragments of
 * the resulting HTML. Reflection-based doubles answer only the calls the renderer is expected to
 * make, and every scheduler runs on the calling thread, so load emits synchronously and
 * blockingFirst returns at once. Koin holds only the silent logger and is stopped after each test.
 */
package app.media

import app.media.HtmlRenderer
import app.cache.ItemCache
import app.model3.CompletionState
import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import app.model3.Question
import app.session2.UnitRepository
import app.sync.FillGapsAnswerChecker
import app.util2.EventLogger
import app.util2.encodeBase64
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitOptionsJson
import concurrent.schedulers.AuthRepository
import download.DownloadTrigger
import io.reactivex.rxjava3.schedulers.Schedulers
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * The report of a submitted test: each question checked again and shown with the answers given.
 */
@RunWith(RobolectricTestRunner::class)
class AnswerAnalysisRendererTest {

    /**
     * A logger that drops every message.
     */
    private val log = object : EventLogger {
        override fun info(message: String, tag: String?) {}
        override fun warn(message: String, tag: String?) {}
        override fun debug(message: String, tag: String?) {}
        override fun error(err: Throwable, message: String?, tag: String?) {}
        override fun verbose(message: String, tag: String?) {}
        override fun wtf(err: Throwable, message: String?, tag: String?) {}
    }

    /**
     * Trampoline schedulers run work on the calling thread in order, so nothing in the test waits
     * on another thread.
     */
    private val immediate = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = Schedulers.trampoline()
        override fun database() = Schedulers.trampoline()
    }

    @Before
    fun start() {
        startKoin { modules(module { single<EventLogger> { log } }) }
    }

    @After
    fun stop() = stopKoin()

    /**
     * args is null for calls with no arguments, which is why the answer takes a nullable array.
     */
    private inline fun <reified T> answering(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    @Test
    fun aSubmittedTestsReportShowsTheScoreAndEachQuestion() {
        val gaps = ItemCache.CacheFactory(immediate)
        val checker = FillGapsAnswerChecker(log, gaps)
        // The unit's questions are checked as the test checks them.
        val useCase: UnitRepository = answering { name, args ->
            check(name == "submitResponse")
            checker.start(args!![1] as CourseItem, args[2] as DownloadTrigger, args[0] as Question)
        }
        val json = JsonConverter()
        // Each question's text goes into the JSON Base64-encoded. Question 1 picks answer 1
        // ("Four") while answer 2 is correct, so it fails; question 2 is free text.
        val items = listOf(
            """{"id":1,"type":"MultipleOne","text":"${"How many days a week do we work?".encodeBase64().trim()}",""" +
                """"answers":{"1":{"text":"Four","value":"Four"},"2":{"text":"Five","value":"Five"}},""" +
                """"correct_answers":{"2":"1"},"user_answers":{"1":"on"}}""",
            """{"id":2,"type":"FreeText","text":"${"Whom do you tell about a data leak?".encodeBase64().trim()}",""" +
                """"user_answers":{"1":"The security team"}}"""
        ).map { json.fromJson(it, QuestionJson::class.java)!! }
        val settings = json.fromJson("""{"isPublic":true,"isLocked":true,"isAllowed":true,"accessMode":"always"}""", UnitOptionsJson::class.java)
        // Any other getter fails with its name, so a read the test doesn't expect shows in the
        // output.
        val unit: Course = answering { name, _ ->
            when (name) {
                "getItems" -> items
                "getType" -> ContentType.test
                "getSettings" -> settings
                "getCompletion" -> CompletionState.failed
                "getScore" -> 50f
                else -> error("not expected: $name")
            }
        }
        val renderer = AnswerAnalysisRenderer(RuntimeEnvironment.getApplication(), HtmlRenderer(RuntimeEnvironment.getApplication()), immediate, useCase, gaps)

        // With trampoline schedulers the first emission is ready by the time blockingFirst asks
        // for it.
        val html = renderer.load(unit).blockingFirst()

        // The score 50f is shown as 50% in the failure colour that goes with the failed
        // completion.
        assertTrue(html, html.contains("<span class=\"score color-failure\">\n    50%"))
        // One link a question, coloured by its result.
        assertTrue(html, html.contains("<a class=\"color-failure\" href=\"#0\">1</a><a class=\"color-success\" href=\"#1\">2</a>"))
        // The question text appears decoded from Base64.
        assertTrue(html, html.contains("Question 1") && html.contains("How many days a week do we work?"))
        // The wrong pick and the right answer it missed.
        assertTrue(html, html.contains("<p class=\"highlight \"><span class=\"icon-incorrect\"></span>Four</p>"))
        assertTrue(html, html.contains("<span class=\"icon-correct-alt\"></span>Five</p>"))
        assertTrue(html, html.contains("<div class=\"answers-analysis freetext\"><span>The security team</span></div>"))
    }
}
