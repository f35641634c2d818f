/*
 * Builds each question type from JSON, fills its answer through the view model, controller or
 * bridge the app uses, and then runs FillGapsAnswerChecker.start with DownloadTrigger.TEST to get
 * a right or wrong verdict. Every scheduler is a trampoline, so Rx chains finish on the calling
 * thread and blockingFirst returns at once. Koin is started before each test with only the event
 * logger and stopped after it, so the global container does not carry over between tests.
 */
package app.sync

import app.media.HtmlRenderer
import app.answers.AnswerSelectionViewModel
import app.cache.ItemCache
import app.fillgaps.JavascriptGapBridge
import app.quiz.QuestionStateImpl
import app.quiz.likert.LikertViewModel
import app.unit.answers.UnitAnswersStore
import app.unit.answers2.AnswersSaver
import app.unit.answers2.UnitViewModel
import app.util2.EventLogger
import app.util2.encodeBase64
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ChildAnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import concurrent.schedulers.AuthRepository
import download.DownloadTrigger
import io.reactivex.rxjava3.schedulers.Schedulers
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import question.dragdrop.DragDropAnswerController

/**
 * Each question type answered through its view model, then checked as a test unit checks it.
 */
@RunWith(RobolectricTestRunner::class)
class FillGapsAnswerCheckerTest {

    private val warnings = mutableListOf<String>()

    /**
     * Keeps only warn messages in warnings; every other level is dropped.
     */
    private val log = object : EventLogger {
        override fun info(message: String, tag: String?) {}
        override fun warn(message: String, tag: String?) { warnings.add(message) }
        override fun debug(message: String, tag: String?) {}
        override fun error(err: Throwable, message: String?, tag: String?) {}
        override fun verbose(message: String, tag: String?) {}
        override fun wtf(err: Throwable, message: String?, tag: String?) {}
    }

    /**
     * Trampoline schedulers run subscribeOn and observeOn work immediately on the current thread,
     * so results are ready synchronously.
     */
    private val immediate = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = Schedulers.trampoline()
        override fun database() = Schedulers.trampoline()
    }

    /**
     * The checker and the fill-the-gaps bridge share one cache factory instance.
     */
    private val gaps = ItemCache.CacheFactory(immediate)
    private val checker = FillGapsAnswerChecker(log, gaps)
    /**
     * Created in start, after Koin is up; reading it before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var json: JsonConverter

    @Before
    fun start() {
        startKoin { modules(module { single<EventLogger> { log } }) }
        json = JsonConverter()
    }

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * The !! makes a payload that parses to null fail the test at once.
     */
    private fun question(payload: String) = json.fromJson(payload, QuestionJson::class.java)!!

    private fun check(item: QuestionJson, answers: app.model3.Question) =
        checker.start(item, DownloadTrigger.TEST, answers).blockingFirst()

    /**
     * The question text is Base64-encoded and trimmed so that no line break lands inside the JSON
     * string. correct_answers marks key 2, "Five", as the right choice.
     */
    private val multipleChoice = """{"id":1,"type":"MultipleOne","text":"${"Days a week?".encodeBase64().trim()}",""" +
        """"answers":{"1":{"text":"Four","value":"Four"},"2":{"text":"Five","value":"Five"}},"correct_answers":{"2":"1"}}"""

    /**
     * Each picked key is stored with value "on", the form in which the view model and checker see
     * a selection.
     */
    private fun pick(item: QuestionJson, vararg keys: String) = AnswerSelectionViewModel().apply {
        _state = QuestionStateImpl(item, false, true)
        question = AnswersJson().apply { setItems(keys.map { AnswerJson().apply { key = it; value = "on" } }) }
    }

    @Test
    fun multipleChoicePickedThroughItsViewModelIsRight() {
        val item = question(multipleChoice)
        val viewModel = pick(item, "2")

        // Key 2 is the second answer, so its selected index is 1, counting from zero.
        assertEquals(listOf(1), viewModel.findSelectedIndices(item.block, viewModel.question))
        assertFalse(viewModel.isReadOnly)
        assertTrue(check(item, viewModel.question))
    }

    @Test
    fun anExtraWrongPickFailsMultipleChoice() {
        val item = question(multipleChoice)

        // Picking the right key 2 together with the wrong key 1 makes the whole answer wrong.
        assertFalse(check(item, pick(item, "2", "1").question))
    }

    @Test
    fun freeTextMatchingTheAnswerPatternIsRight() {
        val item = question("""{"id":2,"type":"FreeText","options":{"count":1},""" +
            """"answers":{"1":{"text":"security","value":"security","type":true,"points":1}}}""")
        // The answer entry has type true, and "Tell the Security team" passes against "security",
        // so the match ignores case and accepts the word inside longer text.
        val store = UnitAnswersStore().apply { answerText = "Tell the Security team" }

        assertTrue(check(item, store.question))
        store.answerText = "Tell nobody"
        assertFalse(check(item, store.question))
    }

    @Test
    fun orderSavedThroughItsViewModelFollowsTheScores() {
        val item = question("""{"id":3,"type":"Order","answers":{"1":{"text":"Notice","value":"Notice","points":1},""" +
            """"2":{"text":"Report","value":"Report","points":2},"3":{"text":"Review","value":"Review","points":3}}}""")
        val viewModel = UnitViewModel().apply { _state = QuestionStateImpl(item, false, true) }

        // The points 1, 2 and 3 define the right order as 1, 2, 3, so the order 2, 1, 3 fails.
        AnswersSaver(viewModel).invoke(listOf("2", "1", "3"))
        assertFalse(check(item, viewModel.question))
        // Key 9 is not an answer of this question and is dropped, leaving 1, 2, 3, which follows
        // the ascending points.
        AnswersSaver(viewModel).invoke(listOf("1", "2", "3", "9"))
        assertEquals(listOf("1", "2", "3"), viewModel.question.getAnswers().map { it.key })
        assertTrue(check(item, viewModel.question))
    }

    @Test
    fun dragAndDropPairsFromThePageAreMatched() {
        val item = question("""{"id":4,"type":"DragAndDrop","answers":{"a":{"text":"Cat","value":"Cat"},""" +
            """"x":{"text":"Meow","value":"Meow"},"b":{"text":"Dog","value":"Dog"},"y":{"text":"Woof","value":"Woof"}}}""")
        val controller = DragDropAnswerController(log, json, immediate).apply { _state = QuestionStateImpl(item, false, true) }

        // The page sends pairs in any order and on either side: [y,b] is stored as b,y while [a,x]
        // is kept, giving b,y,a,x.
        controller.idPairsUpdatedByUser("""[["y","b"],["a","x"]]""")
        assertEquals(listOf("b", "y", "a", "x"), controller.question.getAnswers().map { it.key })
        assertFalse(controller.isReadOnly)
        assertTrue(check(item, controller.question))

        // Pairing Cat with Woof and Dog with Meow swaps the matches, so the check fails.
        controller.idPairsUpdatedByUser("""[["a","y"],["b","x"]]""")
        assertFalse(check(item, controller.question))
    }

    @Test
    fun fillTheGapsStartsEmptyAndIsRightWithEachFirstChoice() {
        // Each bracket becomes one gap, and the first option in each gap is the right one.
        val text = "We work [Five|Four|Six] days and rest [Two|One] days."
        // Line breaks are removed rather than trimmed because the encoded form of this longer text
        // may be wrapped over several lines.
        val item = question("""{"id":5,"type":"Match","text":"${text.encodeBase64().replace("\n", "")}"}""")
        val bridge = JavascriptGapBridge(log, json, immediate, gaps, HtmlRenderer(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication())
            .apply { _state = QuestionStateImpl(item, false, true) }

        // loadGaps renders the text as HTML, with each gap as a div of GAP_CLASS, and creates one
        // empty answer per gap.
        val page = bridge.loadGaps().blockingFirst()

        assertTrue(page.contains("We work <div class=\"${JavascriptGapBridge.GAP_CLASS}"))
        assertEquals(listOf("", ""), bridge.question.getAnswers().map { it.value })
        // isReadOnly stays true while any gap is empty and turns false once both gaps hold a
        // value.
        assertTrue(bridge.isReadOnly)
        // Choices are numbered across the gaps: Five=1, Four=2, Six=3, Two=4, One=5.
        (bridge.question.getAnswers()[0] as AnswerJson).value = "1"
        (bridge.question.getAnswers()[1] as AnswerJson).value = "5"
        assertFalse(bridge.isReadOnly)
        // The second gap holds 5, "One", rather than its first option 4, "Two", so the answer is
        // wrong; setting it to 4 makes it right.
        assertFalse(check(item, bridge.question))
        (bridge.question.getAnswers()[1] as AnswerJson).value = "4"
        assertTrue(check(item, bridge.question))
    }

    @Test
    fun likertIsAnsweredOnceEveryRowIsPicked() {
        val item = question("""{"id":6,"type":"LikertScale","children":[""" +
            """{"id":61,"answers":{"1":{"text":"Disagree","value":"Disagree"},"2":{"text":"Agree","value":"Agree"}}},""" +
            """{"id":62,"answers":{"1":{"text":"Disagree","value":"Disagree"},"2":{"text":"Agree","value":"Agree"}}}]}""")
        // Each Likert row is answered through a child answer carrying the id of its child
        // question.
        val viewModel = LikertViewModel().apply { _state = QuestionStateImpl(item, true, true) }
        fun row(id: Int, key: String?) = ChildAnswerJson().apply {
            this.id = id
            _answers = AnswersJson().apply { setItems(listOfNotNull(key?.let { AnswerJson().apply { this.key = it; value = "on" } })) }
        }

        // Row 62 has no pick, so isReadOnly stays true until every row has one.
        viewModel.question = AnswersJson().apply { setChildAnswers(listOf(row(61, "2"), row(62, null))) }
        assertTrue(viewModel.isReadOnly)
        viewModel.question = AnswersJson().apply { setChildAnswers(listOf(row(61, "2"), row(62, "1"))) }
        assertFalse(viewModel.isReadOnly)
        // Row 61 picked key 2, giving index 1, and row 62 picked key 1, giving index 0.
        assertEquals(listOf(1, 0), viewModel.buildSelectedIndices(viewModel.firstAnswers, viewModel.question).toList())
        // The payload defines no correct answers, and the check passes once every row has a pick.
        assertTrue(check(item, viewModel.question))
    }
}
