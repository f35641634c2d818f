/*
 * Holds one SCORM unit page's web views and the State they share. launchPage stores the UnitInfo
 * and emits the page to load, built on io and delivered on the main thread. Commits come through
 * Bridge.commit into applyScormProgress, which sets completionStatus, signals
 * completionStatusUpdatedSubject and reports the data. A window the package opens passes through
 * onCreateWindow into popupWebView and pendingMessage. destroy must come last, since it disposes
 * tasks and destroys and drops both views.
 */
package app.scorm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.media.QuestionViewState
import app.model3.Settings2
import app.util2.EventLogger
import com.ixnolor.android.core.platform.data.entities.generated.unit.ScormExtraJson
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.subjects.PublishSubject
import mediaui.Analytics
import mediaui.WebViewController
import serialization.JsonSerialization
import ui.base.TaskViewModel.Task
import unit.ui.UnitState
import util.nullable.OptionalResult
import java.io.File
import java.net.URL
import java.util.Locale

/**
 * State of a SCORM unit page: its web views (kept here so they outlast the page's view), the
 * launch page built from the package's imsmanifest.xml, and the progress the package commits.
 */
class ScormPresenter(
    @JvmField val log: EventLogger,
    private val application: Application,
    @JvmField val jsonSerialization: JsonSerialization,
    private val schedulers: AuthRepository,
    private val webViewUtil: WebViewController,
    private val unitCompletionHelperFactory: Analytics.AnalyticsFactory,
    // Taken as its module definition passes it (the HTML page's loader takes the same); unused here.
    htmlConstants: app.audio.recorder.TextProvider,
) : UnitState() {

    /**
     * A downloaded package has its folder and is served by the local web server at contentUrl; a
     * unit opened online (compatibility mode) has no folder and contentUrl is its page.
     */
    data class UnitInfo(
        val scormFile: File?,
        val contentUrl: URL,
        val courseId: Int,
        val settings: Settings2?,
        val markCompleteOnFinish: Boolean,
    ) {
        /**
         * This is true exactly when the unit has no package folder, which makes launchPage emit
         * contentUrl as is instead of building a launcher.
         */
        val compatibilityMode: Boolean get() = scormFile == null
    }

    data class RefreshParams(
        val unitInfo: UnitInfo,
        var reload: Boolean,
        override var triggeredByUser: Boolean,
    ) : QuestionViewState(reload, triggeredByUser)

    enum class CompletionStatus {
        NOT_ATTEMPTED,
        INCOMPLETE,
        COMPLETE,
        FAILED,
    }

    data class State(
        var unitInfo: UnitInfo? = null,
        var currentUrl: URL? = null,
        var mainWebView: WebView? = null,
        var popupWebView: WebView? = null,
        var pendingMessage: Message? = null,
        var completionStatus: CompletionStatus = CompletionStatus.NOT_ATTEMPTED,
    )

    val state = State()

    /**
     * PublishSubjects keep no last value: a subscriber attached after an emission misses it and
     * must read state instead.
     */
    val completionStatusUpdatedSubject: PublishSubject<Unit> = PublishSubject.create()
    val renderFinishedSubject: PublishSubject<Unit> = PublishSubject.create()
    val popUpOpenedSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Only a unit opened online asks the package to commit its finish when the page stops.
     */
    val finishOnStop: Boolean get() = state.unitInfo?.markCompleteOnFinish == true

    init {
        state.mainWebView = createWebView()
    }

    /**
     * The page to load: online, the unit's own address; downloaded, the launch page ScormLaunchPage
     * writes into the package folder (empty when the manifest names no launch page).
     */
    val launchPage: Task<UnitInfo, OptionalResult<URL?>> = createTask { unitInfo: UnitInfo ->
        state.unitInfo = unitInfo
        // state.unitInfo already points at this unit here, so finishOnStop and progress reports
        // use it even if the page comes back empty.
        val page = if (unitInfo.compatibilityMode) {
            Observable.just(OptionalResult<URL?>(unitInfo.contentUrl))
        } else {
            Observable.create(ScormLaunchPage(this, unitInfo))
        }
        page.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
    }

    /**
     * The href of the manifest resource whose identifier is target, or of the first resource when
     * target is null.
     */
    fun findScoLaunchPath(resources: Sequence<MatchResult>, group: Int, target: String?): String? {
        // Regex.escape makes the target match literally, so the dot in r.1 matches only a dot;
        // spaces around = and either quote are accepted, as in identifier = 'r2'.
        val identifier = target?.let { Regex("identifier\\s*=\\s*[\"']" + Regex.escape(it) + "[\"']") }
        // The matched text ends at the resource tag's first >, so the identifier must sit in the
        // opening tag; a missing group gives null.
        return resources.firstOrNull { identifier == null || identifier.containsMatchIn(it.value) }
            ?.groupValues?.getOrNull(group)
    }

    /**
     * Copies one of the app's assets into the package folder; a failure is logged and gives false.
     */
    fun copyAssetFile(name: String, folder: File): Boolean = try {
        application.assets.open(name).use { input ->
            File(folder, name).outputStream().use { input.copyTo(it) }
        }
        true
    } catch (t: Throwable) {
        log.error(t, "Could not copy $name.")
        false
    }

    /**
     * Takes the package's committed data: its lesson status becomes the page's completion status
     * and the data is reported for the unit.
     */
    fun applyScormProgress(progressJson: String?) {
        val data = progressJson?.let { jsonSerialization.fromJson(it, ScormExtraJson::class.java) } ?: return
        // Locale.ROOT keeps the match stable: under a Turkish locale INCOMPLETE would lowercase to
        // ıncomplete and miss. Unknown statuses such as not attempted fall to NOT_ATTEMPTED.
        state.completionStatus = when (data.getDescription().lowercase(Locale.ROOT)) {
            "passed", "completed" -> CompletionStatus.COMPLETE
            "failed" -> CompletionStatus.FAILED
            "incomplete", "browsed" -> CompletionStatus.INCOMPLETE
            else -> CompletionStatus.NOT_ATTEMPTED
        }
        // This fires on every commit, even when the status is unchanged, and before the checks
        // below.
        completionStatusUpdatedSubject.onNext(Unit)
        // Reporting needs both a unit id and the current UnitInfo's course; without either, the
        // status is still kept but nothing is reported.
        val unitId = unit?.getId() ?: return
        val courseId = state.unitInfo?.courseId ?: return
        // Only a failure result is acted on, and only by logging it.
        unitCompletionHelperFactory.create(courseId, { result ->
            if (result is Analytics.Result.Failure) log.error(result.error ?: Throwable(), "SCORM progress not reported.")
        }, {}).report(unitId, data, null)
    }

    /**
     * The bridge the package's scorm.js commits through.
     */
    inner class Bridge {
        @JavascriptInterface
        fun commit(message: String?) {
            applyScormProgress(message)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView = WebView(application).also { webView ->
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Multiple-window support and automatic window opening are what let a window.open in the
        // package reach onCreateWindow below.
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Page scripts reach the bridge through the global name JSInterface; renaming it here
        // breaks every commit call.
        webView.addJavascriptInterface(Bridge(), "JSInterface")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                renderFinishedSubject.onNext(Unit)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // A window the package opens is shown in the popup web view once the page attaches it.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // Only one popup is kept: an earlier one is destroyed before the new view replaces
                // it.
                state.popupWebView?.let(webViewUtil::destroy)
                state.popupWebView = createWebView()
                // The page must place popupWebView in this message's WebView.WebViewTransport and
                // send it; until then the new window has no view.
                state.pendingMessage = resultMsg
                popUpOpenedSubject.onNext(Unit)
                return true
            }

            override fun onCloseWindow(window: WebView?) {
                state.popupWebView?.let(webViewUtil::destroy)
                state.popupWebView = null
                state.mainWebView?.visibility = android.view.View.VISIBLE
            }
        }
    }

    /**
     * Tasks are disposed first, then both views are destroyed. Nulling the fields afterwards makes
     * later ?. uses of them do nothing.
     */
    override fun destroy() {
        disposables.dispose()
        state.popupWebView?.let(webViewUtil::destroy)
        state.mainWebView?.let(webViewUtil::destroy)
        state.popupWebView = null
        state.mainWebView = null
    }
}
