package app.sso

import android.view.View
import com.ixnolor.android.application.databinding.FragmentSsoLoginBinding

/**
 * Binder for the SSO layout, for the view-binding delegate.
 */
object SsoLoginBinder : (View) -> FragmentSsoLoginBinding {

    override fun invoke(view: View): FragmentSsoLoginBinding = FragmentSsoLoginBinding.bind(view)
}
