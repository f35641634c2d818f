package viewer.errormessage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.d_2
import app.fileviewer.FileViewerFragment
import app.fileviewer.IgnoreError
import app.listeners.ClickListenerLambda
import app.listeners.ClickListenerSix
import app.rx.toSharedIgnoringErrors
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitPageFragment

class ErrorMessageFragment : BaseUnitPageFragment(R.layout.fragment_viewer_error_message) {

    override val state: ErrorMessageViewModel by viewModel()

    override fun refresh() {
        // Do nothing.
    }

    private val binding by FragmentViewBindingDelegate(this, ErrorMessageBinder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // An absent file name shows as empty text rather than the string "null".
            textFileName.text = state.state.fileDetails?.name ?: ""
            buttonDownload.setOnClickListener(ClickListenerSix(this@ErrorMessageFragment, 6))
            buttonOpenFile.setOnClickListener(ClickListenerLambda(this@ErrorMessageFragment, 5))
            (parentFragment as? FileViewerFragment)
                ?.downloadButtonEnabledStateSubject
                ?.toSharedIgnoringErrors(IgnoreError)
                ?.subscribeOnNext { binding.buttonDownload.isEnabled = it }
                ?.let { d_2.r(it, disposables) }
        }
    }

    companion object
}
