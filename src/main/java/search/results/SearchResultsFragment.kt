/*
 * Shows the file results of a unified search inside a parent SearchFragment, with pull-to-refresh
 * and empty and error states. When the view is created, it wires up the adapter and a
 * SwipeRefreshController. If the parent is a SearchFragment, it merges three sources into
 * RefreshParams and pushes them to the parent's queryChanges: an initial request, retry requests
 * and query changes. When the parent's "FILES" output is ready, that output fills the adapter and
 * drives the controller. Every subscription goes into `disposables`.
 */
package search.results

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSearchResultsBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.audio.recorder.EmptyOrErrorView
import app.media.SwipeRefreshController
import app.search.SearchBaseFragment
import app.search.SearchFragment
import app.search.UnifiedSearchViewModel
import app.search.UnifiedSearchViewModel.RefreshParams
import app.rx.ObservableStream
import viewmodel.getViewModel

class SearchResultsFragment : SearchBaseFragment(R.layout.fragment_search_results) {
    /**
     * The viewBinding delegate is only valid between onViewCreated and onDestroyView. The two
     * getters below go through it, so they may only be read while the view exists.
     */
    val binding by viewBinding(FragmentSearchResultsBinding::bind)
    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout
    override val recyclerView: RecyclerView
        get() = binding.recyclerView
    /**
     * Belongs to the fragment, not the view, so it and its `results` survive when the view is
     * recreated.
     */
    private val adapter = SearchResultsAdapter(this)
    /**
     * Assigned only when the parent is a SearchFragment. Reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UnifiedSearchViewModel
    private lateinit var viewsHandler: SwipeRefreshController

    override fun onDestroyView() {
        super.onDestroyView()
        (parentFragment as? SearchFragment)?.runWhenReady("FILES") {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter

        val emptyView = EmptyOrErrorView.factory.create(
            rootView = binding.root,
            drawable = R.drawable.ic_info_no_results,
            subtitleTop = getString(R.string.info_no_results),
            type = 3
        )
        val errorView = EmptyOrErrorView.factory.create(
            rootView = binding.root,
            drawable = R.drawable.ic_error_general,
            subtitleTop = getString(R.string.error_network_title),
            type = 2
        )
        // Gets the fragment's `disposables`, so its subscriptions are cleared along with this
        // fragment's own.
        viewsHandler = SwipeRefreshController(
            emptyView = emptyView,
            errorView = errorView,
            swipeRefreshLayout = binding.swipeRefreshLayout,
            retryString = getString(R.string.tap_to_retry),
            disposables = disposables
        )

        parentFragment?.let { parentFragment ->
            if (parentFragment is SearchFragment) {
                // Row selections go to the parent's onInstructorClicked. hide() exposes only the
                // stream, not the subject behind it.
                addTo(
                    adapter.selections.hide()
                        .subscribe(parentFragment::onInstructorClicked),
                    disposables
                )
            }
        }

        parentFragment?.let { parentFragment ->
            if (parentFragment is SearchFragment) {
                viewModel = parentFragment.getViewModel(null, UnifiedSearchViewModel::class, null)
                // Emitted once, so a search for the current query is requested as soon as the view
                // is created.
                val initial =
                    ObservableStream.just(RefreshParams(viewModel.searchState.query, 1))
                // Every refreshState emission, such as a swipe or a retry tap, reads the query at
                // that moment. It sends 3 as the second argument, where the other two sources send
                // 1.
                val retry = viewsHandler.refreshState.map {
                    RefreshParams(viewModel.searchState.query, 3)
                }
                // The value emitted by queryChanges is ignored. The query is always read again
                // from searchState.
                val cancelRetry = viewModel.searchState.queryChanges.map {
                    RefreshParams(viewModel.searchState.query, 1)
                }
                val merged =
                    ObservableStream.mergeOptional(initial, retry, cancelRetry, null)
                // Every merged request is passed to the parent's queryChanges.accept, and the
                // parent runs the search.
                addTo(merged.subscribeOnNext {
                    parentFragment.queryChanges.accept(it)
                }, disposables)

                // The block runs with the parent's output for the "FILES" key, once the parent
                // reports it is ready.
                parentFragment.runWhenReady("FILES") { output ->
                    addTo(output.files.subscribeOnNext {
                        // The whole list is swapped in and fully redrawn. Stable IDs keep rows
                        // tied to their fileId.
                        adapter.results = it
                        adapter.notifyDataSetChanged()
                    }, disposables)

                    // The same merged requests act as the refresh signal. The file data is reduced
                    // to its count, so an empty result list arrives as 0.
                    viewsHandler.bindRefreshState(
                        refreshState = merged.map { it },
                        data = output.files.map { it.size },
                        loadingState = output.filesLoading,
                        error = output.filesError
                    )
                }
            }
        }

        // Called only after everything above is wired up, so the listener sees a fully set-up
        // fragment.
        onViewCreatedListener?.invoke(this)
    }
}
