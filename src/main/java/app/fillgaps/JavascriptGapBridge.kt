package app.fillgaps

import android.app.Application
import android.webkit.JavascriptInterface
import app.audio.recorder.TextProvider
import app.events.EventEmitter
import app.model.SearchResults
import app.quiz.QuestionViewModel
import concurrent.schedulers.AuthRepository
import app.serialization.JsonSerialization
import app.util2.EventLogger
import com.ixnolor.android.core.domain.entities.unit.Answers
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson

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
    var _userAnswers: Answers = AnswersJson()
        set(value) {
            field = value

            val gapCount = value.answers.size
            // With no search results the gap count is zero, so no warning is logged.
            val actualGapCount = searchResults?.items()?.size ?: 0

            if (gapCount < actualGapCount) {
                log.warn("Fill the gaps - Provided answers size does not match question gaps size.", null)
            }
        }

    override var question: Answers
        get() = _userAnswers
        set(value) {
            _userAnswers = value
        }

    override val isReadOnly: Boolean
        get() = !(_userAnswers.answers.size == (searchResults?.items()?.size ?: Int.MAX_VALUE) && _userAnswers.answers.find {
            it.value.isEmpty()
        } == null)

    var sourceHtml = ""
    val selectedIds = EventEmitter<Int>()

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
                selectedIds.emit((it as? Double)?.toInt() ?: return@let)
            }
        }.onFailure { log.error(it, "Could not parse answer id pairs from Javascript.") }
    }
}
