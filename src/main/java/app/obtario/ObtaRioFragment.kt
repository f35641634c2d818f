/*
 * Shows a self-contained web page in a WebView held by ObtaRioViewModel, which is detached on view
 * destroy and added back to webviewContainer on restore. The close button and the action
 * registered with AnswerMapper both emit on refreshTriggerSubject. Only an emission made while
 * isFirstAppearance is true passes, and after that the stored url is wrapped and loaded by
 * UrlObserver.
 */
package app.obtario

import android.os.Bundle
import android.view.View
import app.rx.toSharedLazy
import app.views.removeFromParent
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSelfContainedWebviewBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import mediaui.WebViewController
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import refresh.AnswerMapper
import ui.base.BaseFragment

class ObtaRioFragment : BaseFragment(R.layout.fragment_self_contained_webview) {

    companion object

    private val binding by viewBinding(FragmentSelfContainedWebviewBinding::bind)

    val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ObtaRioViewModel>()
    }

    internal val webViewUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<WebViewController>() }

    internal val refreshTriggerSubject = PublishSubject.create<Unit>()

    /**
     * When the WebView has history, steps back and returns false. Otherwise it runs super's
     * handling and returns true whatever super returned.
     */
    override fun handleBackPress(): Boolean {
        val webView = viewModel.state.webView
                ?: return super.handleBackPress().let { true }

        if (webView.canGoBack()) {
            webView.goBack()

            return false
        }

        return super.handleBackPress().let { true }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val webView = viewModel.state.webView
                ?: return

        webView.removeFromParent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonClose.setOnClickListener { refreshTriggerSubject.onNext(Unit) }

        // Example: the first close tap passes the filter and clears the flag, so a second tap
        // stops at the filter and loads nothing.
        refreshTriggerSubject
                .toSharedLazy()
                .filter(ReadFirstAppearance(viewModel))
                .doOnNext(ClearFirstAppearance(viewModel))
                .map(WrapUrlEvent(viewModel))
                .subscribeOnNext(UrlObserver(this))
                .autoCleared()

        AnswerMapper.registerRefresh(RefreshAction(this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val webView = viewModel.state.webView
                ?: return

        webViewUtil.addToContainer(
                webView = webView,
                container = binding.webviewContainer,
        )
    }
}
