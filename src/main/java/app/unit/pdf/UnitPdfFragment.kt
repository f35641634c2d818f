package app.unit.pdf

import android.os.Bundle
import android.view.View
import app.util2.EventLogger
import app.util2.FileStore
import app.views.release
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitPdfBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import n1.e_2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitFragment

class UnitPdfFragment : BaseUnitFragment(R.layout.fragment_unit_pdf) {

    override val state by viewModel<UnitPdfViewModel>()
    private val logger: EventLogger by inject()
    private val fileCache: FileStore by inject()
    private val binding by viewBinding(FragmentUnitPdfBinding::bind)

    private var pdfView: e_2? = null
    private var pdfLoaded: Boolean = false

    override fun refresh() {
        // NO-OP
    }

    private fun loadPdf() {

        // Guards against adding a second PDF view when both onViewCreated and onResume call this.
        if (pdfLoaded) return

        // A null unitInfo or path falls back to an empty path; nothing loads unless the file
        // exists.
        val pdfFile = fileCache.getFile(state.state.unitInfo?.pdfPath ?: "")
        if (pdfFile?.exists() == true) {
            try {
                val pdfView = e_2(context, null)
                this.pdfView = pdfView
                binding.root.addView(pdfView)
                pdfView.b_2(t1.a_2(pdfFile), null).apply {
                    m = true
                    b = true
                    i = false
                    k = true
                    c = true
                    j = true
                    // Opens at the page saved in the view model.
                    h = state.state.page
                    g = p1.a_2(pdfView)
                    d = x1.y_2(this@UnitPdfFragment, 13)
                    e = x1.z_2(this@UnitPdfFragment, 10)
                    f = b2.a_2(this@UnitPdfFragment, 9)
                    l = u1.a_2.BOTH
                }.a()
                // Set only after configuration succeeds, so a failed open is retried on the next
                // resume.
                pdfLoaded = true
            } catch (t: Throwable) {
                logger.error(t, "Error opening PDF.")
                // Scroll restore is skipped when the view could not be configured.
                return
            }
            try {
                // The float offset is truncated to whole pixels.
                pdfView?.scrollY = state.state.positionOffset.toInt()
            } catch (t: Throwable) {
                // Restoring the scroll position is best-effort
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressSpinner.visibility = View.VISIBLE
        loadPdf()
    }

    override fun onResume() {
        super.onResume()
        loadPdf()
    }

    /**
     * The view is released and the flag reset on every pause, so onResume rebuilds it from the
     * saved page and offset.
     */
    override fun onPause() {
        super.onPause()
        pdfView?.release()
        pdfView = null
        pdfLoaded = false
    }

    companion object {
        fun newInstance(unitInfo: UnitPdfViewModel.UnitInfo) = UnitPdfFragment().apply {
            // Stored once the view model exists, that is when the fragment is attached.
            argumentsInitializer = PdfPathSetter(this, unitInfo)
        }
    }
}
