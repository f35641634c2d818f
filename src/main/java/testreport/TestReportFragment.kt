/*
 * Shows a test report as HTML in a WebView owned by the view model. When the view is created, the
 * unit in the view model state is read once. If it is set, the HTML builder loads its report, and
 * each HTML string goes to loadTestReport. That method configures the WebView, adds it to the
 * container and loads the markup. The subscription is added to disposables, and the toolbar's left
 * button pops the router.
 */
package testreport

import android.os.Bundle
import android.view.View
import app.audio.recorder.SourceLoader
import util.nullable.OptionalResult
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.rx.toSharedIgnoringErrors
import app.util.loadHtmlForErrorScreen
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentTestReportBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import mediaui.WebViewController
import mediaui.WebViewOptions
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

class TestReportFragment : BaseFragment(R.layout.fragment_test_report) {

    val viewModel: TestReportViewModel by viewModel()
    private val binding by FragmentViewBindingDelegate(this, FragmentTestReportBinding::bind)

    /**
     * Resolved from Koin only on first use, which is when the first report arrives, not when the
     * fragment is constructed.
     */
    private val webViewUtilLazy = lazy { get<WebViewController>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarTop.leftButton.setOnClickListener {
            viewModel.router.pop()
        }

        // Emits the current unit once and builds its report, if a unit is set
        ObservableStream(
                AndroidInstanceResolver.transform(
                        AndroidInstanceResolver.transform(Observable.just(Unit).toFlowable(BackpressureStrategy.LATEST))
                                .map { OptionalResult(viewModel.state.unit) }
                ).filter(HasResultFilter),
                AndroidInstanceResolver
        )
                .flatMap { result ->
                    viewModel.testReportHtmlBuilder.load(result.value!!)
                            .toSharedIgnoringErrors {
                                // Empty and network load failures leave the screen by popping the
                                // router; other failure types take no action here.
                                when (it) {
                                    is SourceLoader.LoadFailure.EmptyFailure,
                                    is SourceLoader.LoadFailure.NetworkFailure -> {
                                        viewModel.router.pop()
                                    }
                                }
                            }
                }
                .subscribeOnNext(this::loadTestReport)
                .addTo(disposables)
    }

    private fun loadTestReport(html: String) {
        viewModel.state.apply {
            // The view model nulls webView in onCleared, so a null here skips loading instead of
            // using a destroyed view.
            val w = webView ?: return
            with(webViewUtilLazy.value) {
                loadWithOptions(
                        w,
                        WebViewOptions(
                                useWideViewPort = false,
                                supportZoom = false
                        ),
                        NoOpAction,
                        IgnoreSheetEvent
                )
                // The WebView comes from the view model rather than this layout, so it is placed
                // into containerWebView before the HTML is loaded.
                addToContainer(w, binding.containerWebView)
            }
            w.loadHtmlForErrorScreen(html)
        }
    }

    companion object
}
