/*
 * Shows a unit's PDF from a cached file. The reading page lives in UnitPdfViewModel state, so it
 * outlives the view. A PDFView is built in code and added to the root layout when the view is
 * created or resumed. onPause recycles and removes it and clears pdfLoaded, so each resume builds
 * a fresh view that opens at the stored page. newInstance and setPath defer storing the unit info
 * through a PdfPathSetter until the view model exists.
 */
package app.unit.pdf

import android.os.Bundle
import android.view.View
import app.util2.EventLogger
import app.util2.FileStore
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitPdfBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import com.github.barteksc.pdfviewer.util.FitPolicy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitFragment

class UnitPdfFragment : BaseUnitFragment(R.layout.fragment_unit_pdf) {

    override val state by viewModel<UnitPdfViewModel>()
    private val logger: EventLogger by inject()
    private val fileCache: FileStore by inject()
    private val binding by viewBinding(FragmentUnitPdfBinding::bind)

    private var pdfView: PDFView? = null
    private var pdfLoaded: Boolean = false

    override fun refresh() {
        // NO-OP
    }

    private fun loadPdf() {

        // onViewCreated and onResume both call this, so the flag stops a second PDFView from being
        // added on first display.
        if (pdfLoaded) return

        // If no unit info is set, or the lookup yields no existing file, nothing is added and the
        // spinner stays visible.
        val pdfFile = fileCache.getFile(state.state.unitInfo?.pdfPath ?: "")
        if (pdfFile?.exists() == true) {
            try {
                val pdfView = PDFView(context, null)
                this.pdfView = pdfView
                binding.root.addView(pdfView)
                pdfView.fromFile(pdfFile).apply {
                    fitEachPage(true)
                    enableSwipe(true)
                    swipeHorizontal(false)
                    enableAntialiasing(true)
                    enableDoubletap(true)
                    enableAnnotationRendering(true)
                    // Reopens at the page last recorded by onPageChange, so a pause and resume
                    // returns to the same page.
                    defaultPage(state.state.page)
                    linkHandler(DefaultLinkHandler(pdfView))
                    // The spinner shown in onViewCreated is hidden only here, after a successful
                    // load.
                    onLoad { binding.progressSpinner.visibility = View.GONE; state.state.isRendering = false }
                    onError { t -> state.state.error = t; logger.error(t, "Error rendering PDF.") }
                    onPageChange { page, _ -> state.state.page = page }
                    pageFitPolicy(FitPolicy.BOTH)
                }.load()
                // Set only after load() returns. If an exception is thrown, the flag stays false
                // and the next onResume tries again.
                pdfLoaded = true
            } catch (t: Throwable) {
                logger.error(t, "Error opening PDF.")
                return
            }
            try {
                // Converting the float offset truncates it, so 12.7 becomes 12.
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

    override fun onPause() {
        super.onPause()
        // Recycles the view's rendering resources before detaching it. Dropping the reference and
        // the flag below makes the next loadPdf start fresh.
        pdfView?.let { it.recycle(); binding.root.removeView(it) }
        pdfView = null
        pdfLoaded = false
    }

    /** Sets the PDF this page shows, stored once the view model exists, that is when the page is attached. */
    fun setPath(unitInfo: UnitPdfViewModel.UnitInfo) {
        // Kept as a callback instead of written directly, because state is a lazy view model that
        // should not be reached before the fragment is attached.
        argumentsInitializer = PdfPathSetter(this, unitInfo)
    }

    companion object {
        fun newInstance(unitInfo: UnitPdfViewModel.UnitInfo) = UnitPdfFragment().apply { setPath(unitInfo) }
    }
}
