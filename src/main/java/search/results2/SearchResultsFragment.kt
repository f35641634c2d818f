/*
 * Shows unit results inside the parent search screen. On view creation it attaches the adapter,
 * builds empty and error views and a swipe-refresh controller, then, only when the parent is the
 * search screen, takes its shared view model, merges an initial refresh with retry and
 * query-driven refreshes, and forwards them to the parent. The parent later runs an output handler
 * that fills the adapter and binds the controller. If the parent is of another type, viewModel
 * stays unset and no refresh wiring happens.
 */
package search.results2

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.media.SwipeRefreshController
import app.rx.ObservableStream
import app.search.SearchBaseFragment
import app.search.SearchFragment
import app.search.UnifiedSearchViewModel
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSearchResultsBinding
import viewmodel.getViewModel

class SearchResultsFragment: SearchBaseFragment(R.layout.fragment_search_results) {
    /**
     * Built with BindingFactory and tied to the view's lifecycle.
     */
    val binding: FragmentSearchResultsBinding by viewBinding(BindingFactory)

    lateinit var viewModel: UnifiedSearchViewModel
    lateinit var viewsHandler: SwipeRefreshController

    /**
     * Created with the fragment, so it outlives any one view and is reattached in each
     * onViewCreated.
     */
    val resultsAdapter = SearchResultsAdapter(this)

    /**
     * Read through the binding each time, so valid only while the view exists.
     */
    override val recyclerView: RecyclerView get() = binding.recyclerView

    override val swipeRefreshLayout: SwipeRefreshLayout get() = binding.swipeRefreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = resultsAdapter

        val emptyView = EmptyOrErrorView.factory.create(
            binding.root,
            drawableRes = R.drawable.ic_info_no_results,
            text = getString(R.string.info_no_results),
            type = 3
        )

        val errorView = EmptyOrErrorView.factory.create(
            binding.root,
            drawableRes = R.drawable.ic_error_general,
            text = getString(R.string.error_network_title),
            type = 2
        )

        // Shares the fragment's disposables, so its subscriptions are cleared along with the
        // fragment's own.
        viewsHandler = SwipeRefreshController(
            emptyContainer = emptyView,
            errorContainer = errorView,
            swipeRefreshLayout = binding.swipeRefreshLayout,
            tapToRetryStringResource = getString(R.string.tap_to_retry),
            fragmentDisposables = disposables
        )

        (parentFragment as? SearchFragment)?.let { searchFragment ->
            addTo(
                resultsAdapter.eventSubject
                    .hide()
                    .subscribe(searchFragment::onInstructorClicked),
                disposables
            )
        }

        (parentFragment as? SearchFragment)?.let { searchFragment ->
            // The view model is shared with the parent search screen
            viewModel = searchFragment.getViewModel(null, UnifiedSearchViewModel::class, null)
            // The initial request uses the query as it stands at view creation.
            val params = viewModel.searchState.query
            // Merges the first request with 1, controller refreshes mapped with 2 and new search
            // queries mapped with 1.
            val refreshes = ObservableStream.mergeOptional(
                ObservableStream.just(UnifiedSearchViewModel.RefreshParams(params, 1)),
                viewsHandler.refreshState.map(ViewModelRetryMapper(this)),
                viewModel.searchState.searchQueries.map(TapRetryMapper(this)),
                null
            )
            // Each merged refresh is pushed into the parent's queryChanges.
            addTo(refreshes.subscribeOnNext(UnitClickHandler(searchFragment)), disposables)
            // Registers the output handler under "UNITS", handing it the same merged refreshes.
            searchFragment.runWhenReady("UNITS", OutputHandler(this, refreshes))
        }

        // Called last, after all bindings and subscriptions are in place.
        onViewCreatedCallback?.invoke(this)
    }
    /**
     * Binds the fragment's view for the viewBinding delegate.
     */
    object BindingFactory :  (View) -> FragmentSearchResultsBinding {
        override fun invoke(view: View) = FragmentSearchResultsBinding.bind(view)
    }
}
