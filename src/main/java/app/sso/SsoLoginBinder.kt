package app.sso

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSsoLoginBinding

/**
 * Binder for the SSO layout; both views are required and a missing one throws on bind.
 */
object SsoLoginBinder : (View) -> FragmentSsoLoginBinding {

    override fun invoke(view: View): FragmentSsoLoginBinding {
        val root = view as ConstraintLayout
        val progressBar: ProgressBar = view.findViewById(R.id.loading) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.loading)}")
        val webView: WebView = view.findViewById(R.id.sso_webview) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.sso_webview)}")

        return FragmentSsoLoginBinding(
            root,
            progressBar,
            webView
        )
    }
}
