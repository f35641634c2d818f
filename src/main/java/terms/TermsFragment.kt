/*
 * Shows a terms screen whose text is fetched through the view model, rendered in a web view the
 * view model keeps, and accepted or rejected by two buttons. Retry taps, accept clicks and reject
 * clicks are shared Rx streams that are subscribed once the view is created and released through
 * autoCleared. The fetched response either shows the retryable error view, dismisses the screen,
 * or loads the text into the web view. Every dismissal runs the callback stored in the view model
 * state, so that callback must be set before a dismissal happens. The web view is detached when
 * the view is destroyed and attached to the new container when view state is restored.
 */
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
import mediaui.WebViewOptions
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import util.nullable.OptionalResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import scheduling.dismissNextTick
import app.rx.toSharedLazy
import app.rx.startWithElement
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.views.removeFromParent
import com.jakewharton.rxbinding4.view.clicks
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
    /**
     * Retry taps and the initial load both push into this subject, which drives the terms fetch.
     */
    private val refreshTriggerSubject = BehaviorSubject.create<Unit>()
    private var toolbarVisible = false
    /**
     * Created lazily inside the web view container and shown or hidden only by changing its alpha,
     * so it stays in the layout.
     */
    private val errorView by lazy {
        EmptyOrErrorView.create(
            container = binding.webviewContainer,
            imageResId = R.drawable.ic_error_general,
            labelText = getString(R.string.terms_of_service_network_error),
            buttonTitle = getString(R.string.tap_to_retry),
        ).apply {
            alpha = 0f
        }
    }

    /**
     * A negative bottom margin equal to the toolbar height moves the bottom toolbar out of the
     * frame. When the toolbar is visible, the container's margin keeps the web content above it.
     * Both views must have FrameLayout parameters or the casts throw.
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

    private fun dismiss() {
        // Any failure while removing the error view or popping the route is swallowed, so the
        // dismiss callback still runs afterwards.
        dismissNextTick {
            try {
                errorView.removeFromParent()
                router.pop()
            } catch (ignored: Throwable) {
            }
            viewModel.state.onDismiss?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The web view belongs to the view model and outlives this view, so it is detached here
        // and attached to the next container in onViewStateRestored.
        viewModel.state.webView?.removeFromParent()
    }

    override fun onPause() {
        super.onPause()
        errorView.alpha = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarVisible(false)
        errorView.buttonAction = { refreshTriggerSubject.onNext(Unit) }

        // Each retry hides the error view before the new fetch starts.
        val refreshTrigger = refreshTriggerSubject.toSharedLazy().doOnNext { errorView.alpha = 0f }
        val rejectClick = binding.buttonReject.clicks().toSharedLazy()
        val acceptClick = binding.buttonAccept.clicks().toSharedLazy()

        // Each emitted result, or the empty one an error gives, overwrites the stored response that
        // the view model checks before fetching.
        val getTermsFlow = viewModel.termsResponseFlow.process(refreshTrigger.asObservable())
            .map { OptionalResult<TermsResponse?>(it) }
            .startWithElement(OptionalResult(null))
            .doOnNext { result ->
                viewModel.state.termsResponse = result.value
            }
        // Reject clears the session and calls the dismiss callback directly, without popping the
        // route.
        val rejectFlow = rejectClick
            .doOnNext {
                viewModel.loginUseCase.clearSession()
                viewModel.state.onDismiss?.invoke()
            }
        // The seeded empty result passes through the same failure check as a real response.
        val acceptFlow = viewModel.acceptFlow.process(acceptClick.asObservable())
            .map { OptionalResult(it.accepted) }
            .startWithElement(OptionalResult(null))

        viewModel.termsResponseFlow
            .isRunningState
            .run {
                // Hide the toolbar while loading and restore its previous state afterwards.
                var isToolbarVisible = toolbarVisible
                subscribeOnNext {
                    if (it) {
                        isToolbarVisible = toolbarVisible
                        setToolbarVisible(value = false)
                    } else setToolbarVisible(value = isToolbarVisible)
                }
            }.autoCleared()

        getTermsFlow.subscribeOnNext { result ->
            val termsResponse = result.value
            val text = termsResponse?.terms_text
            // The branches are checked in order. For example, terms == true, accepted == false and
            // non-empty text fall through to loading the web view.
            when {
                // A missing response or empty terms are shown as the retryable error.
                termsResponse == null || text.isNullOrEmpty() -> {
                    setToolbarVisible(false)
                    errorView.alpha = 1f
                }
                // No acceptance is needed when terms are not required or were already accepted.
                termsResponse.terms == false || termsResponse.accepted == true -> {
                    dismiss()
                }
                else -> viewModel.state.webView?.let { webView ->
                    // The error callback only holds the fragment weakly.
                    val fragmentRef = WeakReference(this)
                    webViewUtil.loadWithOptions(
                        webView,
                        WebViewOptions(),
                        { setToolbarVisible(true) },
                        {
                            fragmentRef.get()?.run {
                                setToolbarVisible(false)
                                errorView.alpha = 1f
                            }
                        },
                    )
                    // Callbacks are registered before the text is loaded, so the first start or
                    // error is not missed.
                    webViewUtil.loadUrl(webView, text)
                }
            }
        }.autoCleared()

        rejectFlow.subscribe().autoCleared()

        // If accepting fails, show an error; otherwise dismiss.
        acceptFlow.subscribeOnNext { result ->
            val isSuccessful = result.value
            // Any value other than true, including a null accepted field, is treated as a failure,
            // and the toolbar stays visible so the user can try again.
            if (isSuccessful != true) {
                setToolbarVisible(true)
                errorDialog.createDialog(
                    message = getString(R.string.terms_accept_network_error_message),
                    title = getString(R.string.terms_accept_error),
                )
                return@subscribeOnNext
            }
            dismiss()
        }.autoCleared()

        // The first fetch is deferred to the next tick, after every subscription above is in
        // place.
        dismissNextTick { refreshTriggerSubject.onNext(Unit) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The retained web view is attached to the freshly inflated container.
        viewModel.state.webView?.let { view ->
            webViewUtil.addToContainer(view, binding.webviewContainer)
        }
    }

    override fun handleBackPress(): Boolean = false
}
