/*
 * Holds the state that outlives the terms fragment's views: the web view, the last terms response
 * and the dismiss callback. It also holds two tasks, one that fetches terms and one that accepts
 * them. When the view model is cleared, the web view is destroyed.
 */
package terms

import app.session2.AccountService
import android.app.Application
import android.webkit.WebView
import ui.base.TaskViewModel
import mediaui.WebViewController
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import io.reactivex.rxjava3.core.Observable

class TermsViewModel(
    private val webViewUtil: WebViewController,
    application: Application,
    val loginUseCase: AccountService,
) : TaskViewModel() {
    data class State(
        var onDismiss: (() -> Unit)? = null,
        var webView: WebView? = null,
        var termsResponse: TermsResponse? = null,
        var isFirstAppearance: Boolean = true,
    )

    /**
     * The web view is built from the application context so it can outlive fragment views.
     */
    val state = State(
        webView = WebView(application),
    )

    // Reuses the cached terms when they already carry their text.
    val termsResponseFlow = createTask { _: Unit ->
        state.termsResponse?.takeIf { it.terms_text?.isNotEmpty() == true }
            ?.let { Observable.just(it) }
            ?: loginUseCase.getDomains()
    }
    val acceptFlow = createTask { _: Unit -> loginUseCase.getBranches() }

    override fun onCleared() {
        disposables.dispose()
        // State.webView is nulled after being destroyed, so the fragment skips loading into it.
        val view = state.webView ?: return
        webViewUtil.destroy(view)
        state.webView = null
    }
}
