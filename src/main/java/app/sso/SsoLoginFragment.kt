/*
 * Hosts the SSO web view. On start it enables JavaScript and DOM storage and installs
 * SsoWebViewClient, and it saves and restores web view state across recreation. On a fresh start
 * with an integration URL in the view model, it clears form data, cache, history and all cookies,
 * then hands that URL to ClearCookiesCallback.
 */
package app.sso

import android.os.Bundle
import android.webkit.CookieManager
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSsoLoginBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

class SsoLoginFragment : BaseFragment(R.layout.fragment_sso_login) {

    /**
     * This is public because SsoWebViewClient and SaveTokenAction reach the view model through the
     * fragment.
     */
    val viewModel: SsoViewModel by viewModel()
    val binding: FragmentSsoLoginBinding by FragmentViewBindingDelegate(this, SsoLoginBinder)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The binding is only valid while the view exists, and saving state can happen after the
        // view is gone.
        if (view == null) return
        binding.ssoWebview.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        binding.ssoWebview.settings.javaScriptEnabled = true
        binding.ssoWebview.settings.domStorageEnabled = true
        binding.ssoWebview.webViewClient = SsoWebViewClient(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            binding.ssoWebview.restoreState(savedInstanceState)
        } else if (viewModel.state.ssoIntegrationUrl != null) {
            val url = viewModel.state.ssoIntegrationUrl ?: return
            binding.ssoWebview.clearFormData()
            binding.ssoWebview.clearCache(true)
            binding.ssoWebview.clearHistory()
            CookieManager.getInstance().removeAllCookies(ClearCookiesCallback(this, url))
        }
    }
}
