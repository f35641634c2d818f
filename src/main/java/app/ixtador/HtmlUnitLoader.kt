package app.ixtador

import android.app.Application
import android.webkit.WebView
import app.audio.recorder.TextProvider
import app.util2.EventLogger
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import mediaui.WebViewController
import java.io.File
import java.net.URL
import org.koin.core.component.KoinComponent
import util.nullable.OptionalResult
import ui.base.TaskViewModel.Task
import app.media.QuestionViewState
import unit.ui.UnitState

/**
 * Holds the single WebView for a unit and a cache task that records which unit is loaded and
 * yields its URL.
 */
class HtmlUnitLoader(
    private val log: EventLogger,
    private val schedulers: AuthRepository,
    private val webViewUtil: WebViewController,
    private val htmlConstants: TextProvider,
    application: Application
) : UnitState(), KoinComponent {
    data class UnitInfo(
        val html: String?,
        val localFile: File?,
        val unitPathFile: File?,
        val serverBaseUrl: URL?,
        val url: URL?,
        val supportsDarkMode: Boolean,
    ) {
        /**
         * The form the unit page factory builds: inline content, the unpacked folder, the local
         * page file, the local server address and the online address, each given only when known.
         */
        constructor(
            content: String? = null,
            contentUrl: URL? = null,
            urlPattern: URL? = null,
            contentFile: File? = null,
            downloadedFile: File? = null,
            shouldTrackResults: Boolean,
        ) : this(content, contentFile, downloadedFile, urlPattern, contentUrl, shouldTrackResults)
    }

    data class RefreshParams(
        val unitInfo: UnitInfo,
        var reload: Boolean,
        override var triggeredByUser: Boolean,
    ) : QuestionViewState(reload, triggeredByUser)

    data class State(
        var unitInfo: UnitInfo? = null,
        var url: URL? = null,
        var webView: WebView? = null,
    )

    /**
     * The WebView is created eagerly with the application context, so it exists before any unit
     * loads and lives until destroy.
     */
    val state = State(webView = WebView(application))

    /**
     * Disposes subscriptions before tearing down the WebView so no pending emission touches it; a
     * second call returns early once the view is null.
     */
    override fun destroy() {
        disposables.dispose()
        val webView = state.webView ?: return
        webViewUtil.destroy(webView)
        state.webView = null
    }

    /**
     * Setting state.unitInfo and building the page (HtmlPage) run on the io scheduler, and the
     * result is delivered on main; no page and no unit URL yield an empty OptionalResult.
     */
    val cache: Task<UnitInfo, OptionalResult<URL?>> = createTask { unitInfo: UnitInfo ->
        Observable.fromCallable<OptionalResult<URL?>> {
            state.unitInfo = unitInfo
            OptionalResult(HtmlPage(log, htmlConstants).urlOf(unitInfo).also { state.url = it })
        }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
    }
}
