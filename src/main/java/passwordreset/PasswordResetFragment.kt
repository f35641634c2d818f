/*
 * Drives the password reset screen through Rx streams wired in onViewCreated. Typed email is saved
 * in the view model and written back into the field when the view is rebuilt. A send click is
 * paired with the email and passed to the account service. The outcome either pops the screen and
 * shows a confirmation dialog, or shows error text, while the loading counter toggles an overlay.
 */
package passwordreset

import android.os.Bundle
import android.view.View
import app.rx.toSharedLazy
import app.rx.startWithElement
import app.rx.trackActivity
import app.session2.Outcome
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentPasswordResetBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.Dialog
import mediaui.ErrorMessageMapper
import mediaui.ProgressIndicator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import views.setTextSilently
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

class PasswordResetFragment : BaseFragment(R.layout.fragment_password_reset) {

    private val sessionStore: ProgressIndicator by inject()

    private val errorMapper: ErrorMessageMapper by inject()

    private val dialogState: Dialog.DialogBuilder by inject()

    private val viewModel: PasswordResetViewModel by viewModel()
    private val binding by viewBinding(FragmentPasswordResetBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value passed is the inverse of the injected indicator's isVisible flag.
        applyOrientation(!sessionStore.isVisible)
    }

    override fun onResume() {
        super.onResume()
        // Each resume sets a new listener, which replaces the previous one instead of adding
        // another.
        binding.buttonBack.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any edit hides the error text, so a message from an earlier failed send goes away once
        // the email changes.
        val emailChanges = binding.editEmail.textChanges().map { it.toString() }
            .doOnNext { binding.textError.visibility = View.GONE }
        // Emits once so the field shows the email the view model kept
        val initialEmail = Observable.just(Unit).toSharedLazy()
        val emailEvents = emailChanges.toSharedLazy()

        // EmailPassthrough drops the click value, so only the email text reaches flatMap. Each
        // email is also copied into the view model, which outlives the view and feeds the restore
        // below.
        val resetResults = binding.buttonSend
            .clicks()
            .toSharedLazy()
            .combineWith(emailEvents.doOnNext { viewModel.email = it }, EmailPassthrough)
            .flatMap { email -> viewModel.useCase.resetPassword(email).trackActivity(viewModel.loading).toSharedLazy() }
            .doOnNext {
                // Only SUCCESS pops the screen. As a doOnNext, this runs before the subscriber
                // below handles the same result.
                if (it != Outcome.SUCCESS) return@doOnNext
                viewModel.router.pop()
            }
        // An error gives false, which hides the overlay.
        val loadingEvents = viewModel.loading.startWithElement(false)

        // With a new view model the field gets the empty default.
        initialEmail
            .map { viewModel.email }
            .subscribeOnNext{ 
                emailLabel -> binding.editEmail.setTextSilently(emailLabel, false)
                }.addTo(disposables)

        loadingEvents
            .subscribeOnNext {
                // True shows the overlay, and false takes it out of layout.
                val viewId = if (it) android.view.View.VISIBLE else android.view.View.GONE
                binding.viewLoading.visibility = viewId }
            .addTo(disposables)

        resetResults.subscribeOnNext {
            // Outcome values other than SUCCESS and FAILURE leave the screen unchanged.
            when (it) {
                Outcome.SUCCESS -> {
                    binding.textError.visibility = View.GONE
                    dialogState.create(getString(R.string.reset_instructions_sent), R.drawable.ic_check_green_bg)
                }
                Outcome.FAILURE -> {
                    binding.textError.visibility = View.VISIBLE
                    // The same general message appears for every failure.
                    binding.textError.text = errorMapper.generalError().message
                } else -> {

                }
            }
        }.addTo(disposables)
    }
}
