package terms

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import ui.base.BaseFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentTermsBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import app.audio.recorder.EmptyOrErrorView
import mediaui.DialogPresenter
import mediaui.WebViewController
import util.nullable.OptionalResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import scheduling.dismissNextTick
import stream.shareLazy
import stream.startWithElement
import subjects.BehaviorSubject
import util.clicks
import util.removeFromParent
import java.lang.ref.WeakReference

/**
 * Shows the terms the user has to accept.
 * If they are not required or already accepted, the screen dismisses itself.
 */
class TermsFragment : BaseFragment(R.layout.fragment_terms) {
    companion object

    private val binding by FragmentViewBindingDelegate(this, FragmentTermsBinding::bind)
    val viewModel: TermsViewModel by viewModel()
    private val webViewUtil: WebViewController by inject()
    private val errorDialog: DialogPresenter by inject()
    private val refreshTriggerSubject = BehaviorSubject<Unit>()
    private var toolbarVisible = false
    private val errorView by lazy {
        EmptyOrErrorView.factory(
            root = binding.webviewContainer,
            mainImageRes = R.drawable.ic_error_general,
            title = getString(R.string.terms_of_service_network_error),
            subtitle = getString(R.string.tap_to_retry),
        ).apply {
            // The error view starts hidden and is shown only by raising its alpha.
            alpha = 0f
        }
    }

    /**
     * Hiding pushes the bottom toolbar below the screen with a negative margin of its own height.
     * Showing gives the container a bottom margin of that height so the toolbar does not cover the
     * page.
     */
    private fun setToolbarVisible(value: Boolean) {
        toolbarVisible = value
        val toolbarBottom = binding.toolbarBottom
        toolbarBottom.layoutParams = (toolbarBottom.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = if (value) {
                0
            } else {
                -resources.getDimensionPixelSize(R.dimen.toolbar_bottom_height)
            }
        }
        val webViewContainer = binding.webviewContainer
        webViewContainer.layoutParams = (webViewContainer.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = if (value) resources.getDimensionPixelSize(R.dimen.toolbar_bottom_height) else 0
        }
    }

    /**
     * Runs on the next tick. A failure in navigation is swallowed so that onDismiss is still
     * invoked.
     */
    private fun dismiss() {
        dismissNextTick {
            try {
                errorView.removeFromParent()
                navigator.goBack()
            } catch (ignored: Throwable) {
            }
            viewModel.state.onDismiss?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared WebView is detached from the old container so it can be added to the next
        // view's container.
        viewModel.state.webView?.removeFromParent()
    }

    override fun onPause() {
        super.onPause()
        errorView.alpha = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarVisible(false)
        errorView.setButtonAction { refreshTriggerSubject.onNext(Unit) }

        // A retry hides the error view before the terms are fetched again.
        val refreshTrigger = refreshTriggerSubject.shareLazy().doOnNext { errorView.alpha = 0f }
        val rejectClick = binding.buttonReject.clicks().shareLazy()
        val acceptClick = binding.buttonAccept.clicks().shareLazy()

        // Each emitted result, starting with the empty one, overwrites the stored response that
        // the view model checks before fetching.
        val getTermsFlow = viewModel.termsResponseFlow.connect(refreshTrigger)
            .map(::OptionalResult)
            .startWithElement(OptionalResult(null))
            .doOnNext { (termsResponse) ->
                viewModel.state.termsResponse = termsResponse
            }
        val rejectFlow = rejectClick
            .doOnNext {
                // Rejecting ends the session and hands control to onDismiss without navigating
                // back.
                viewModel.loginUseCase.clearSession()
                viewModel.state.onDismiss?.invoke()
            }
        val acceptFlow = viewModel.acceptFlow.connect(acceptClick)
            .map { OptionalResult(it.isSuccessful) }
            .startWithElement(OptionalResult(null))

        viewModel.termsResponseFlow
            .isRunningState
            .run {
                // Hide the toolbar while loading and restore its previous state afterwards.
                var isToolbarVisible = toolbarVisible
                // The toolbar state is saved when loading starts and restored when it stops.
                subscribeOnNext {
                    if (it) {
                        isToolbarVisible = toolbarVisible
                        setToolbarVisible(value = false)
                    } else setToolbarVisible(value = isToolbarVisible)
                }
            }.autoDispose()

        getTermsFlow.subscribeOnNext { (termsResponse) ->
            val url = termsResponse?.url
            when {
                // A missing response or an empty URL is shown as the retryable error.
                termsResponse == null || url.isNullOrEmpty() -> {
                    setToolbarVisible(false)
                    errorView.alpha = 1f
                }
                // Terms that are not required or are already accepted close the screen without
                // loading the page.
                termsResponse.requiresAcceptance == false || termsResponse.isAccepted == true -> {
                    dismiss()
                }
                else -> viewModel.state.webView?.let { webView ->
                    // The error callback only holds the fragment weakly.
                    val fragmentRef = WeakReference(this)
                    webViewUtil.loadWithOptions(
                        view = webView,
                        onStart = { setToolbarVisible(true) },
                        onError = {
                            fragmentRef.get()?.run {
                                setToolbarVisible(false)
                                errorView.alpha = 1f
                            }
                        },
                    )
                    // Callbacks are registered before the URL is loaded, so the first start or
                    // error is not missed.
                    webViewUtil.loadUrl(webView, url)
                }
            }
        }.autoDispose()

        rejectFlow.subscribe().autoDispose()

        // If accepting fails, show an error; otherwise dismiss.
        acceptFlow.subscribeOnNext { (isSuccessful) ->
            if (isSuccessful != true) {
                // The toolbar stays visible after a failed accept so the user can try again.
                setToolbarVisible(true)
                errorDialog.showDefaultErrorDialog(
                    message = getString(R.string.terms_accept_network_error_message),
                    title = getString(R.string.terms_accept_error),
                )
                return@subscribeOnNext
            }
            dismiss()
        }.autoDispose()

        // The first fetch waits a tick so that every subscription above is in place before the
        // trigger fires.
        dismissNextTick { refreshTriggerSubject.onNext(Unit) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The WebView is attached to the container here, after the view state is restored.
        viewModel.state.webView?.let { view ->
            webViewUtil.addToContainer(
                view = view,
                container = binding.webviewContainer,
            )
        }
    }

    override fun handleBackPress(): Boolean = false
}
