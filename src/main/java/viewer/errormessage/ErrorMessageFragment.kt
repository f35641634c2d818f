/*
 * Shows a download-error page for a file: its name, a Download button that asks the parent
 * FileViewerFragment to reload, and an Open button that opens the file URL with a view intent. The
 * parent's downloadResults stream enables or disables Download, and that subscription is disposed
 * through disposables. setFile only queues a SetFileDetailsAction in argumentsInitializer, which
 * fills the view-model state when invoked.
 */
package viewer.errormessage

import android.os.Bundle
import android.view.View
import app.audio.recorder.UrlOpener
import app.fileviewer.FileViewerFragment
import app.fileviewer.IgnoreError
import app.fileviewer.WritePermissionsViewModel.FileDetails
import io.reactivex.rxjava3.kotlin.addTo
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
            // Read once when the view is created; a null name shows an empty label.
            textFileName.text = state.state.fileDetails?.name ?: ""
            buttonDownload.setOnClickListener { (parentFragment as? FileViewerFragment)?.reload() }
            buttonOpenFile.setOnClickListener { v -> state.state.fileDetails?.url?.let { UrlOpener.ViewIntentUrlOpener(v.context).openUrl(it) } }
            (parentFragment as? FileViewerFragment)
                ?.downloadResults
                ?.toSharedIgnoringErrors(IgnoreError)
                ?.subscribeOnNext { binding.buttonDownload.isEnabled = it }
                ?.addTo(disposables)
        }
    }

    fun setFile(fileDetails: FileDetails) {
        argumentsInitializer = SetFileDetailsAction(this, fileDetails)
    }

    companion object
}
