package app.fillgaps

import android.app.Application
import android.webkit.JavascriptInterface
import app.audio.recorder.TextProvider
import app.model.SearchResults
import app.model3.Question
import app.quiz.QuestionViewModel
import app.util2.EventLogger
import app.util2.decodeBase64
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import locale.LocaleUtils2
import serialization.JsonSerialization

class JavascriptGapBridge(
    private val log: EventLogger,
    private val jsonSerialization: JsonSerialization,
    private val schedulers: AuthRepository,
    private val fillGapsHelperFactory: SearchResults.ResultsFactory,
    private val htmlConstants: TextProvider,
    private val application: Application
) : QuestionViewModel() {
    var searchResults: SearchResults? = null

    /**
     * Assigning fewer answers than there are gaps only logs a warning; the value is still stored.
     */
    var _userAnswers: Question = AnswersJson()
        set(value) {
            field = value

            val gapCount = value.getAnswers().size
            // With no search results the gap count is zero, so no warning is logged.
            val actualGapCount = searchResults?.items()?.size ?: 0

            if (gapCount < actualGapCount) {
                log.warn("Fill the gaps - Provided answers size does not match question gaps size.", null)
            }
        }

    override var question: Question
        get() = _userAnswers
        set(value) {
            _userAnswers = value
        }

    override val isReadOnly: Boolean
        get() = !(_userAnswers.getAnswers().size == (searchResults?.items()?.size ?: Int.MAX_VALUE) && _userAnswers.getAnswers().find {
            it.value.isEmpty()
        } == null)

    var sourceHtml = ""
    val selectedIds = PublishSubject.create<Int>()

    @JavascriptInterface
    fun openGap(json: String?) {
        // Called from JavaScript, so parse failures are logged rather than thrown into the bridge.
        runCatching {
            jsonSerialization.fromJson(
                json ?: "",
                Map::class.java
            )?.values?.firstOrNull()?.let {
                // Takes the first map value; JSON numbers parse as Double, so 4.0 emits 4, and
                // anything else emits nothing.
                selectedIds.onNext((it as? Double)?.toInt() ?: return@let)
            }
        }.onFailure { log.error(it, "Could not parse answer id pairs from Javascript.") }
    }

    /**
     * When a question is already loaded the title lookup and helper load are skipped and an empty
     * string is emitted; otherwise the gaps of the decoded question text are found on the io
     * scheduler and the page is built from them.
     */
    fun loadGaps(): Observable<String> {
        if (searchResults != null) return Observable.just("")
        // Any missing link in the state, item or text chain leaves the text empty rather than
        // failing.
        val text = state?.question?.getName()?.decodeBase64().orEmpty()
        return fillGapsHelperFactory.create().search(text).subscribeOn(schedulers.io()).map { buildPage(text, it) }
    }

    private fun buildPage(text: String, results: SearchResults): String {
        searchResults = results
        var position = 0
        var body = ""
        // Replace every gap range of the text with a selectable gap element.
        for (gap in results.items()) {
            // A null label yields an empty span rather than the text "null".
            val gapHtml = "<div class=\"$GAP_CLASS $EMPTY_CLASS\" onClick=\"selectGapEl(this)\"><span>" + (gap.label ?: "") + "</span></div>"
            body += text.substring(position, gap.startIndex) + gapHtml
            position = gap.endIndex
        }
        val content = body + text.substring(position, text.length)
        // The class names must match the ones written into each gap element above, or the script
        // finds no gaps.
        sourceHtml = """
<!DOCTYPE html>
<html dir="${if (LocaleUtils2.isRtl()) "rtl" else "ltr"}">
<head>
${htmlConstants.getTag()}
<style>
${htmlConstants.getDescription(true)}
* {
    overflow-wrap: break-all;
    word-wrap: break-all;
    -webkit-hyphens: auto;
    hyphens: auto;
}
video, iframe {
    max-width: 100% !important;
    height:100% !important;
    min-height:100% !important;
    max-height:100% !important;
    border: 0 !important;
}
div {
    max-width:100% !important;
}
${htmlConstants.getFooter()}
${htmlConstants.getDisplayName(application)}
</style>
</head>
<body style="padding: 0!important; margin: 0 !important; width: 100% !important; max-width: 100% !important">
<script>
var gapsActive = true
var gaps = document.getElementsByClassName("$GAP_CLASS");
function deselectGaps() {
    for (var i=0; i < gaps.length; i++) {
        gaps[i].classList.remove("$ACTIVE_CLASS");
    }
}

function selectGapEl(el) {
    if (!gapsActive) {
        return;
    }
    el.classList.add("$ACTIVE_CLASS");
    for (var i=0; i < gaps.length; i++) {
        if (gaps[i] == el) {
            deselectGaps();
            Android.openGap(JSON.stringify({gap: i}));
            el.classList.add("$ACTIVE_CLASS");
            break;
        }
    }
}

function selectGap(index) {
    if (!gapsActive || index < 0 || gaps.length <= index) {
        return;
    }

    gaps[index].classList.add("$ACTIVE_CLASS");
}

function setGapsActive(isActive) {
    gapsActive = isActive
}

function setGapContent(index, content) {
    if (index < 0 || gaps.length <= index) {
        return;
    }

    var gap = gaps[index];
    if (content == "") {
        gap.classList.add("$EMPTY_CLASS");
    } else {
        gap.classList.remove("$EMPTY_CLASS")
        var spans = gap.getElementsByTagName('span');
        if (spans.length > 0) {
            spans[0].innerHTML = content;
        }
    }
}
</script>
<div style="height:20px"></div>
$content
<div style="height:20px"></div>
</body>
</html>
""".trimIndent()
        // Start with one empty answer per gap when nothing was answered yet.
        if (question.getAnswers().isEmpty()) {
            question = AnswersJson().apply {
                setItems(results.items().mapIndexed { index, _ ->
                    AnswerJson().apply {
                        key = (index + 1).toString()
                        value = ""
                    }
                })
            }
        }
        // The HTML is also stored on the bridge, so the last built page stays available there.
        return sourceHtml
    }

    companion object {
        // The gap styles of the text provider select these class names.
        const val GAP_CLASS = "gapfillgapsandroid"
        const val EMPTY_CLASS = "emptyfillgapsandroid"
        const val ACTIVE_CLASS = "activefillgapsandroid"
    }
}
