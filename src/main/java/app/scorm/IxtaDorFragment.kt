/*
 * Runs a SCORM unit in web views that the presenter's state keeps, and drives them from the
 * presenter's subjects. When the unit is displayed, a refresh trigger becomes refresh parameters,
 * passes through the presenter's load function, and each result that has a value is loaded into
 * the main web view. Render, popup and completion events start the unit timer, attach the popup
 * view and update the bottom bar button. Lifecycle callbacks detach, re-add, pause and resume the
 * stored web views instead of creating new ones.
 */
package app.scorm

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.rx.toSharedIgnoringErrors
import app.rx.toSharedLazy
import app.course.unit.BottomBarController
import app.views.removeFromParent
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitEmptyBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import mediaui.WebViewController
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitFragment

class IxtaDorFragment : BaseUnitFragment(R.layout.fragment_unit_empty) {

    /**
     * Set by newInstance and takes priority over the unit info held in presenter state when both
     * exist.
     */
    var unitInfo: ScormPresenter.UnitInfo? = null

    private val binding: FragmentUnitEmptyBinding by FragmentViewBindingDelegate(this, FragmentUnitEmptyBinding::bind)
    val viewModel: ScormPresenter by viewModel()
    override val state get() = viewModel
    val webViewContainer: WebViewController by inject()
    /**
     * Each emission asks for one URL load, and onUnitDisplay fires it only while no URL is
     * recorded.
     */
    private val refreshTriggerSubject = PublishSubject.create<Unit>()

    override fun onUnitDisplay() {
        super.onUnitDisplay()

        val unitInfo = unitInfo ?: viewModel.state.unitInfo
        // Fails at once when neither source has unit info, because every refresh needs it.
        val unitInfoNonNull = unitInfo ?: throw IllegalStateException("No UnitInfo object provided.")

        with(viewModel) {
            // Every trigger reuses the unit info captured here, so a later change to
            // state.unitInfo does not reach this chain.
            val urlToLoad = refreshTriggerSubject.toSharedLazy()
                .map { ScormPresenter.RefreshParams(unitInfoNonNull, false, false) }
                .flatMap(UnitLoadFunction(this))
                .doOnNext(UrlLoadConsumer(this))
            val completionStatusShared = completionStatusUpdatedSubject.toSharedIgnoringErrors()
            val renderFinished = renderFinishedSubject.toSharedLazy()
            val launchPopup = popUpOpenedSubject.toSharedLazy()

            // Results with a null value are dropped, and compatibility mode is read from state
            // when each result arrives.
            disposables.add(urlToLoad.subscribeOnNext { result ->
                result.value?.also { urlToLoad ->
                    val currentUnitInfo = state.unitInfo
                    // Both modes record the current URL, so the load check below skips reloading
                    // the retained web view on a later start.
                    if (currentUnitInfo != null && currentUnitInfo.compatibilityMode) {
                        state.currentUrl = urlToLoad
                        state.mainWebView?.loadUrl("$urlToLoad")
                        // Bridge the iOS-style SCORM message handler to the Android interface
                        state.mainWebView?.evaluateJavascript(
                            "var JSInterface = { commit: function(message) { window.webkit.messageHandlers.scorm.postMessage({data: message}); } }",
                            null
                        )
                    } else {
                        state.currentUrl = urlToLoad
                        state.mainWebView?.loadUrl("$urlToLoad")
                    }
                }
            })
            disposables.add(renderFinished.subscribeOnNext {
                try {
                    startUnitTimer()
                } catch (e: Throwable) {
                }
            })
            disposables.add(launchPopup.subscribeOnNext {
                try {
                    attachWebView()
                } catch (e: Throwable) {
                }
            })
            disposables.add(completionStatusShared.subscribeOnNext {
                try {
                    renderCompletionStatus()
                } catch (e: Throwable) {
                }
            })
        }

        // Fired after the subscriptions above, because a PublishSubject gives nothing to
        // subscribers added later.
        if (viewModel.state.currentUrl == null) {
            refreshTriggerSubject.onNext(Unit)
        }
    }

    override fun onUnitSuspend() {
        super.onUnitSuspend()

        if (viewModel.finishOnStop) {
            with(viewModel) {
                // The script's result reaches applyScormProgress asynchronously, after the pauses
                // below have been issued.
                state.mainWebView?.evaluateJavascript("myCommit('finish')") { applyScormProgress(it) }
            }
        }

        viewModel.apply {
            state.mainWebView?.onPause()
            state.popupWebView?.onPause()
        }
    }

    fun attachWebView() {
        viewModel.state.popupWebView?.also { v ->
            if (v.parent == null) {
                // -1 fills the parent in both width and height.
                v.layoutParams = ViewGroup.LayoutParams(-1, -1)
                webViewContainer.addToContainer(v, binding.root, null)
            }
            viewModel.state.pendingMessage?.also {
                // Link the popup WebView to the window requested by the page
                (it.obj as WebView.WebViewTransport).apply {
                    webView = v
                }
                // Clearing the message after sending stops a later attachWebView from sending the
                // same window request again.
                it.sendToTarget()
                viewModel.state.pendingMessage = null
            }
            // The main view is hidden while the popup covers the container.
            viewModel.state.mainWebView?.apply {
                visibility = View.INVISIBLE
            }
        }
    }

    override fun refresh() {
        renderCompletionStatus()
    }

    fun renderCompletionStatus() {
        // The button is shown for every status, and for statuses not listed below it keeps its
        // previous label.
        getCurrentPageState()?.button?.visibility = View.VISIBLE
        // For example, FAILED shows the not-passed label in style 2 with the button disabled,
        // while COMPLETE shows the continue button.
        when (viewModel.state.completionStatus) {
            ScormPresenter.CompletionStatus.INCOMPLETE -> {
                getCurrentPageState()?.showButton(R.string.unit_incomplete)
                getCurrentPageState()?.setButtonStyle(1)
                getCurrentPageState()?.button?.isEnabled = false
            }
            ScormPresenter.CompletionStatus.COMPLETE -> {
                getCurrentPageState()?.showContinueButton()
            }
            ScormPresenter.CompletionStatus.FAILED -> {
                getCurrentPageState()?.showButton(R.string.event_type_not_passed)
                getCurrentPageState()?.setButtonStyle(2)
                getCurrentPageState()?.button?.isEnabled = false
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are only detached, so the instances held by the presenter can be re-added in
        // onResume.
        viewModel.apply {
            state.mainWebView?.also { w ->
                w.removeFromParent()
            }
            state.popupWebView?.also { w ->
                w.removeFromParent()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, but only while the fragment has a context.
        context?.also(webViewContainer::attachContext)
    }

    override fun onResume() {
        super.onResume()

        viewModel.apply {
            // The main view is re-added on every resume, and attachWebView then restores the popup
            // and any pending window request.
            state.mainWebView?.apply {
                webViewContainer.addToContainer(this, binding.root)
            }
        }
        attachWebView()
        viewModel.apply {
            state.mainWebView?.onResume()
            state.popupWebView?.onResume()
        }
    }

    companion object {
        /**
         * The unit info is set on the instance, and onUnitDisplay reads it.
         */
        fun newInstance(unitInfo: ScormPresenter.UnitInfo) = IxtaDorFragment().apply {
            this.unitInfo = unitInfo
        }
    }
}

// The page's bottom bar, read through the accessor name the page uses.
private fun IxtaDorFragment.getCurrentPageState() = currentPageState

// Shows the bottom bar's button with a label from the resources.
private fun BottomBarController.showButton(stringRes: Int) = showButtonRes(stringRes)
