/*
 * Shows a unit's page in a WebView held by the HtmlUnitLoader view model, so the WebView outlives
 * the fragment's view: onDestroyView detaches it and onViewStateRestored puts it back in the root.
 * Each Unit on refreshTriggerSubject becomes RefreshParams, is resolved by UnitRefreshFunction
 * and, when a URL results, is loaded by UnitUrlObserver.
 */
package app.ixtador

import android.os.Bundle
import android.view.View
import app.rx.toSharedLazy
import com.ixnolor.android.application.databinding.FragmentUnitEmptyBinding
import app.ui.factory.SheetFactory
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.WebViewController
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import refresh.AnswerMapper
import unit.ui.BaseUnitFragment
import app.views.removeFromParent

open class IxtaDorFragment : BaseUnitFragment(R.layout.fragment_unit_empty) {

    companion object {
        fun newInstance(info: HtmlUnitLoader.UnitInfo): IxtaDorFragment {
            val fragment = IxtaDorFragment()
            // The write is kept in pendingAction instead of running now, because it reaches the
            // view model through getState.
            fragment.pendingAction = {
                fragment.getState().state.unitInfo = info
            }

            return fragment
        }
    }

    private val binding by viewBinding(FragmentUnitEmptyBinding::bind)
    private val viewModelLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel<HtmlUnitLoader>() }
    internal val webViewUtilLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<WebViewController>() }
    internal val serviceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SheetFactory>() }
    internal val refreshTriggerSubject = PublishSubject.create<Unit>()

    fun getState(): HtmlUnitLoader = viewModelLazy
    override val state get() = viewModelLazy

    /**
     * Reloads reach this screen through refreshTriggerSubject instead.
     */
    override fun refresh() {
        // no-op
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val webView = getState()
                .state
                .webView
                ?: return

        webView.removeFromParent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is loaded without unit info
        val info = getState()
                .state
                .unitInfo
                ?: return

        refreshTriggerSubject
                .toSharedLazy()
                .map(UnitStateMapper(info))
                .flatMap(UnitRefreshFunction(getState()))
                .subscribeOnNext(UnitUrlObserver(this))
                .autoCleared()

        // AnswerMapper gets an action that emits on refreshTriggerSubject, which feeds the
        // pipeline above.
        AnswerMapper.registerRefresh(UnitRefreshAction(this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val webView = getState()
                .state
                .webView
                ?: return

        // Undoes the detach done in onDestroyView by adding the retained WebView to the binding
        // root.
        webViewUtilLazy.addToContainer(
                webView = webView,
                container = binding.root,
        )
    }
}
