package passwordreset

import android.os.Bundle
import android.view.View
import app.rx.toSharedLazy
import app.rx.startWithElement
import app.rx.trackActivity
import app.session2.Outcome
import app.widget.codeEntered
import app.widget.display
import app.widget.onClick
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentPasswordResetBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.Dialog
import mediaui.ErrorMessageMapper
import mediaui.ProgressIndicator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * Shows a form to request a password reset email, with a loading overlay and an inline error line.
 */
class PasswordResetFragment : BaseFragment(R.layout.fragment_password_reset) {

    private val sessionStore: ProgressIndicator by inject()

    private val errorMapper: ErrorMessageMapper by inject()

    private val dialogState: Dialog.Builder by inject()

    private val viewModel: PasswordResetViewModel by viewModel()
    private val binding by viewBinding(FragmentPasswordResetBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation depends on whether the injected progress indicator is visible at creation.
        applyOrientation(!sessionStore.visible)
    }

    override fun onResume() {
        super.onResume()
        binding.buttonBack.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Typing hides the error line, so an old failure is not left under a new address.
        val emailChanges = binding.editEmail.codeEntered()
            .doOnNext { binding.textError.visibility = View.GONE }
        // Emits once so the field shows the email the view model kept
        val initialEmail = Observable.just(Unit).toSharedLazy()
        val emailEvents = emailChanges.toSharedLazy()

        val resetResults = binding.buttonSend
            .onClick()
            .toSharedLazy()
            .merge(with = emailEvents.onNext { viewModel.email = it }, transformer = EmailPassthrough)
            .flatMap { email -> viewModel.useCase.resetPassword(email).trackActivity(viewModel.loading).toSharedLazy() }
            .onNext { 
                // Only a successful outcome navigates; failures stay on this screen.
                if (it != Outcome.SUCCESS) return@onNext
                viewModel.router.pop()
            }
        // An error gives false, which hides the overlay.
        val loadingEvents = viewModel.loading.startWithElement(false)

        initialEmail
            .map { viewModel.email }
            .subscribeOnNext{ 
                emailLabel -> binding.editEmail.display(emailLabel, false)
                }.addTo(disposables)

        loadingEvents
            .subscribeOnNext {
                val viewId = if (it) android.view.View.VISIBLE else android.view.View.GONE
                binding.viewLoading.visibility = viewId }
            .addTo(disposables)

        resetResults.subscribeOnNext {
            when (it) {
                Outcome.SUCCESS -> {
                    binding.textError.visibility = View.GONE
                    dialogState.create(getString(R.string.reset_instructions_sent), res = R.drawable.ic_check_green_bg)
                }
                Outcome.FAILURE -> {
                    binding.textError.visibility = View.VISIBLE
                    // Null is passed, so the same generic mapped message appears for every
                    // failure.
                    binding.textError.text = errorMapper.map(null).message
                } else -> {

                }
            }
        }.addTo(disposables)
    }
}
