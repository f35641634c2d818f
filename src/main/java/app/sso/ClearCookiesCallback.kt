/*
 * The Boolean result is ignored, false or null alike; the url always loads into the fragment's web
 * view.
 */
package app.sso

import android.webkit.ValueCallback

/**
 * Loads the SSO page once the old cookies are gone.
 */
class ClearCookiesCallback(
    private val fragment: SsoLoginFragment,
    private val url: String
) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        fragment.binding.ssoWebview.loadUrl(url)
    }
}
