/*
 * Shows a login popup that hosts a LoginFragment, created with the domain held in
 * LoginPopupViewModel's state. Closing it through the exit button or back tells the DeepLinker the
 * popup closed before the base back handling runs.
 */
package login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commitNow
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.login.LoginFragment
import com.ixnolor.android.application.databinding.FragmentLoginPopupBinding
import app.deeplink.DeepLinker
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.base.BaseFragment

class LoginPopupFragment: BaseFragment(R.layout.fragment_login_popup) {

    private val loginPopupViewModel: LoginPopupViewModel by lazy { getViewModel<LoginPopupViewModel>() }
    val viewModel: LoginPopupViewModel get() = loginPopupViewModel

    private val binding by viewBinding(FragmentLoginPopupBinding::bind)

    private val deepLinker by lazy { get<DeepLinker>() }

    companion object {
        const val FRAGMENT_TAG = "LoginFragment"
    }

    override fun handleBackPress() : Boolean {
        deepLinker.onLoginPopupClosed()

        super.handleBackPress()

        // Returns true whatever the base class did, so the back press always counts as handled.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            buttonExit.setOnClickListener { handleBackPress()}

            // Only the login container is shown in the popup
            buttonAttemptLogin.visibility = View.GONE
            textError.visibility = View.GONE
            loginContainer.visibility = View.VISIBLE

            // The child fragment manager restores the LoginFragment after recreation, so adding it
            // only when the tag is missing avoids a duplicate.
            if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                // The domain is read here, so it must already be in the view model's state when
                // the view is created.
                LoginFragment.createInstance(domain = viewModel.state.domain).also { fragment ->
                    childFragmentManager.commitNow {
                        add(R.id.login_container, fragment, FRAGMENT_TAG)
                        setReorderingAllowed(true)
                    }
                }
            }
        }
    }
}
