/*
 * Hosts question pages built by DefaultQuestionViewFactory in a themed activity. Koin supplies
 * no-op web, text and logging services alongside the real view model definitions. Each test parses
 * a question from JSON with Base64 question text, shows its page and idles the main looper. It
 * then acts on views or the adapter and reads the recorded answers from
 * answerState.question.getAnswers(). The sheet controller records each setExpanded argument into
 * expanded, which the free-text test reads. The fill-the-gaps test adds a gap bridge whose
 * schedulers run work at once on the calling thread.
 */
package app.quiz

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.answers.AnswerSelectionViewModel
import app.answers.MultipleChoiceFragment
import app.cache.ItemCache
import app.fillgaps.JavascriptGapBridge
import app.fillgaps.QuestionFillTheGapsFragment
import app.media.HtmlRenderer
import app.unit.answers.QuestionFreeTextFragment
import app.unit.answers.UnitAnswersStore
import app.unit.answers2.QuestionOrderFragment
import app.unit.answers2.UnitViewModel
import app.util2.EventLogger
import app.util2.encodeBase64
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import concurrent.schedulers.AuthRepository
import config.TalentConfig
import di.EmptyViewModelDefinition
import di.PlainViewModelDefinition
import di.StartViewModelDef
import di.UserViewModelDefinition
import di.def
import download.DownloadItem
import io.reactivex.rxjava3.schedulers.Schedulers
import json.JsonConverter
import mediaui.AppFault
import mediaui.SheetController
import mediaui.TextBinder
import mediaui.WebViewController
import mediaui.WebViewOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import question.ui.DefaultQuestionViewFactory
import question.ui.QuestionSubmitPresenter

/**
 * Question pages of a test, hosted as the test pager hosts them: the last page of a test, with the
 * answers so far.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionPageTest {

    /**
     * A fresh, empty list for each test, filled only by setExpanded calls.
     */
    private val expanded = mutableListOf<Boolean>()

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<EventLogger> { QuietLog }
                single<SheetController> {
                    object : SheetController {
                        override fun show(activity: AppCompatActivity?) = Unit
                        override fun onEvent(event: SheetController.SheetEvent) = Unit
                        override fun setLoading(loading: Boolean) = Unit
                        /**
                         * Only setExpanded is recorded; the other sheet calls are ignored.
                         */
                        override fun setExpanded(expanded: Boolean) { this@QuestionPageTest.expanded.add(expanded) }
                    }
                }
                // The question text is set on its label directly; the rich rendering is not read here.
                single<TextBinder> {
                    object : TextBinder {
                        override fun bind(html: String, into: TextView, loadImages: Boolean, scope: LifecycleCoroutineScope, onLoaded: (() -> Unit)?, onImageLoaded: (() -> Unit)?) = Unit
                    }
                }
                single<WebViewController> {
                    object : WebViewController {
                        override fun loadWithOptions(view: WebView, options: WebViewOptions, onLoaded: (() -> Unit)?, onError: ((AppFault) -> Unit)?, onCancel: (() -> Unit)?) = Unit
                        override fun loadUrl(view: WebView, url: String) = Unit
                        /**
                         * destroy and addToContainer really act on the view, so the WebView is
                         * attached and torn down, while loading does nothing and no content loads.
                         */
                        override fun destroy(view: WebView) = view.destroy()
                        override fun attachContext(context: Context) = Unit
                        override fun addToContainer(view: WebView, group: ViewGroup, params: ViewGroup.LayoutParams?) = group.addView(view)
                    }
                }
                // Factories give each resolve a new instance, so pages created in one test never
                // share answer state.
                factory<AnswerSelectionViewModel>(definition = def(StartViewModelDef))
                factory<UnitAnswersStore>(definition = def(EmptyViewModelDefinition()))
                factory<UnitViewModel>(definition = def(PlainViewModelDefinition()))
                factory<QuestionSubmitPresenter>(definition = def(UserViewModelDefinition()))
            })
        }
    }

    @After
    fun stop() = stopKoin()

    /**
     * The !! makes a question that fails to parse fail the test at once.
     */
    private fun question(payload: String) = JsonConverter().fromJson(payload, QuestionJson::class.java)!!

    /**
     * The theme is set before setup, because setup runs onCreate, where the content views inflate
     * with themed attributes.
     */
    private fun show(page: QuestionFragment): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.IxnoLorTheme2)
        val activity = controller.setup().get()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, page) }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aMultipleChoicePageShowsItsQuestionAndRecordsTheTappedAnswer() {
        val item = question("""{"id":1,"type":"MultipleOne","text":"${"How many days a week do we work?".encodeBase64().trim()}",""" +
            """"answers":{"1":{"text":"Four","value":"Four"},"2":{"text":"Five","value":"Five"}},"options":{"isStrict":true}}""")
        // The last page of a test, not in review, with no answer yet.
        val page = DefaultQuestionViewFactory().create(item, false, true, null) as MultipleChoiceFragment
        show(page)
        val root = page.requireView()

        assertEquals("How many days a week do we work?", root.findViewById<TextView>(R.id.text).text.toString())
        // Built as the last page, the submit button offers to submit the whole test.
        assertEquals(QuestionSubmitButton.SubmitState.SUBMIT_TEST, root.findViewById<QuestionSubmitButton>(R.id.button_submit).state)
        // The page stays read-only until an answer is given.
        assertTrue(page.answerState.isReadOnly)

        val answers = root.findViewById<RecyclerView>(R.id.recycler_answers)
        // Measuring with unspecified sizes, then laying out in 1000×1000, makes the RecyclerView
        // bind its rows, so position 1 ("Five") has a view holder.
        answers.measure(0, 0)
        answers.layout(0, 0, 1000, 1000)
        answers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // "2" is the key of "Five" in the answers map, and "on" marks it chosen.
        assertEquals(listOf("2" to "on"), page.answerState.question.getAnswers().map { it.key to it.value })
        assertFalse(page.answerState.isReadOnly)
        assertEquals(listOf(1), (answers.adapter as app.answers.MultipleChoiceAdapter).selectedPositions)
    }

    @Test
    fun eachQuestionTypeGetsItsPage() {
        // Each question carries only an id and a type. The !! fails the test if a type yields no
        // page. Match maps to the fill-the-gaps page, and both free-text types share one page.
        val pages = listOf("MultipleOne", "Match", "FreeText", "ExtendedFreeText", "DragAndDrop", "Order", "LikertScale")
            .map { DefaultQuestionViewFactory().create(question("""{"id":9,"type":"$it"}"""), false, false, null)!!::class.simpleName }

        assertEquals(listOf("MultipleChoiceFragment", "QuestionFillTheGapsFragment", "QuestionFreeTextFragment", "QuestionFreeTextFragment",
            "DragAndDropQuestionFragment", "QuestionOrderFragment", "LikertScaleFragment"), pages)
    }

    @Test
    fun aFillTheGapsPageShowsTheQuestionWithItsGaps() {
        val app = RuntimeEnvironment.getApplication()
        // Trampoline runs each scheduled task immediately on the current thread, so the gap
        // bridge's work is done before show returns.
        val immediate = object : AuthRepository {
            override fun io() = Schedulers.trampoline()
            override fun computation() = Schedulers.trampoline()
            override fun mainThread() = Schedulers.trampoline()
            override fun database() = Schedulers.trampoline()
        }
        // This adds to the Koin context already started in @Before, for this test only.
        loadKoinModules(module {
            factory { JavascriptGapBridge(QuietLog, JsonConverter(), immediate, ItemCache.CacheFactory(immediate), HtmlRenderer(app), app) }
        })
        val text = "We work [Five|Four] days."
        // Line breaks are stripped from the encoded text because a JSON string cannot hold them
        // raw.
        val item = question("""{"id":5,"type":"Match","text":"${text.encodeBase64().replace("\n", "")}"}""")
        val page = DefaultQuestionViewFactory().create(item, false, false, null) as QuestionFillTheGapsFragment
        show(page)

        // The gap "[Five|Four]" is rendered as a div with the gap class, right after "We work ".
        assertTrue(page.bindingQuestion.expandableQuestion.html.contains("We work <div class=\"${JavascriptGapBridge.GAP_CLASS}"))
    }

    @Test
    fun aFreeTextPageKeepsWhatIsTypedAsItsAnswer() {
        val item = question("""{"id":2,"type":"FreeText","text":"${"Whom do you tell about a data leak?".encodeBase64().trim()}"}""")
        val page = DefaultQuestionViewFactory().create(item, false, false, null) as QuestionFreeTextFragment
        show(page)
        assertTrue(page.answerState.isReadOnly)

        // Typing goes through the text field's listener, which records the text under answer key
        // "1".
        page.requireView().findViewById<EditText>(R.id.edit_text).setText("The security team")

        assertEquals(listOf("1" to "The security team"), page.answerState.question.getAnswers().map { it.key to it.value })
        assertFalse(page.answerState.isReadOnly)
        // The page called setExpanded at least once while being shown or edited.
        assertTrue(expanded.isNotEmpty())
    }

    @Test
    fun anOrderPageStoresTheOrderItsAnswersAreDroppedIn() {
        val item = question("""{"id":3,"type":"Order","answers":{"1":{"text":"Notice","value":"Notice"},""" +
            """"2":{"text":"Report","value":"Report"},"3":{"text":"Review","value":"Review"}}}""")
        val page = DefaultQuestionViewFactory().create(item, false, true, null) as QuestionOrderFragment
        show(page)
        // Rows start in key order: 1, 2, 3.
        assertEquals(listOf("Notice", "Report", "Review"), page.answersAdapter.answers.map { it.value })

        // "Review" dragged above "Report", then dropped
        page.answersAdapter.move(2, 1)
        page.answersAdapter.dropped()
        shadowOf(Looper.getMainLooper()).idle()

        // Keys follow the new row order: Notice (1), Review (3), Report (2).
        assertEquals(listOf("1", "3", "2"), page.answerState.question.getAnswers().map { it.key })
        assertEquals(listOf("Notice", "Review", "Report"), page.answersAdapter.answers.map { it.value })
    }

    @Test
    fun anAnswerDraggedPastSeveralRowsTakesThatPlaceAndTheOthersMoveDown() {
        val item = question("""{"id":3,"type":"Order","answers":{"1":{"text":"Notice","value":"Notice"},""" +
            """"2":{"text":"Report","value":"Report"},"3":{"text":"Review","value":"Review"}}}""")
        val page = DefaultQuestionViewFactory().create(item, false, true, null) as QuestionOrderFragment
        show(page)

        // "Review" dragged to the top in one quick move, then dropped
        page.answersAdapter.move(2, 0)
        page.answersAdapter.dropped()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("3", "1", "2"), page.answerState.question.getAnswers().map { it.key })
    }
}

/**
 * Discards every log call, so pages and the gap bridge can log without output.
 */
private object QuietLog : EventLogger {
    override fun info(message: String, tag: String?) {}
    override fun warn(message: String, tag: String?) {}
    override fun debug(message: String, tag: String?) {}
    override fun error(err: Throwable, message: String?, tag: String?) {}
    override fun verbose(message: String, tag: String?) {}
    override fun wtf(err: Throwable, message: String?, tag: String?) {}
}
