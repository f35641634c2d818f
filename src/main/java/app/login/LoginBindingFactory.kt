/*
 * Turns a view into its FragmentLoginBinding, the binding LoginFragment's delegate builds.
 */
package app.login

import android.view.View
import com.ixnolor.android.application.databinding.FragmentLoginBinding

internal object LoginBindingFactory : (View) -> FragmentLoginBinding {
    override fun invoke(view: View): FragmentLoginBinding {
        return FragmentLoginBinding.bind(view)
    }
}
