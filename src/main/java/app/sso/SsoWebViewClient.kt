package app.sso

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.signin.Session2
import app.signin.SignInErrorCode

class SsoWebViewClient(private val fragment: SsoLoginFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        runCatching { fragment.binding.progressBar.visibility = View.GONE }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        runCatching { fragment.binding.progressBar.visibility = View.VISIBLE }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        val requestUrl = request?.url?.toString()
        return if (requestUrl != null && requestUrl.startsWith("ixnolor://")) {
            when {
                requestUrl.isEmpty() -> {
                    fragment.viewModel.showError(SignInErrorCode.com_ixnolor_android_no_integration_url)
                }
                else -> {
                    // Callback URLs are ixnolor://token/<token> or ixnolor://error/<code>
                    val parsed: Pair<String?, SignInErrorCode?> = requestUrl
                        .removePrefix("ixnolor://")
                        .split("/", limit = 2)
                        .let { it: List<String> ->
                            when {
                                it.size < 2 -> {
                                    Pair(null, SignInErrorCode.unknown)
                                }
                                it[0] == "token" -> {
                                    Pair(it[1], null)
                                }
                                it[0] == "error" -> {
                                    // A name that matches no SignInErrorCode constant makes
                                    // valueOf throw, which falls back to unknown.
                                    val errorCode = runCatching { SignInErrorCode.valueOf(it[1]) }
                                        .getOrDefault(SignInErrorCode.unknown)
                                    Pair(null, errorCode)
                                }
                                else -> {
                                    Pair(null, SignInErrorCode.unknown)
                                }
                            }
                        }
                    val errorCode = parsed.second
                    if (errorCode != null) {
                        fragment.viewModel.showError(errorCode)
                    } else {
                        val token = parsed.first ?: ""
                        if (token.isEmpty()) {
                            fragment.viewModel.showError(parsed.second ?: SignInErrorCode.unknown)
                        } else {
                            fragment.viewModel.router.setResult(SsoViewModel.TAG, Session2.Token(token))
                            fragment.viewModel.router.pop()
                        }
                    }
                }
            }
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }
}
