/*
 * Shows course search results inside a parent SearchFragment, with swipe-to-refresh and empty and
 * error views. onViewCreated links adapter taps to ItemMapper and merges the initial query, swipe
 * refreshes and query updates into RefreshParams, which go to the parent's queryChanges. Once the
 * parent runs the "COURSES" block, each result replaces the adapter list and drives the refresh
 * controller with count, loading and error streams. Every subscription goes into disposables. When
 * the parent is not a SearchFragment, only the adapter and the empty and error views are set up.
 */
package app.option

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.recorder.EmptyOrErrorView
import app.media.SwipeRefreshController
import app.mapping.ItemMapper
import app.rx.ObservableStream
import app.search.SearchBaseFragment
import app.search.SearchFragment
import app.search.UnifiedSearchViewModel
import app.search.UnifiedSearchViewModel.RefreshParams
import com.ixnolor.android.application.databinding.FragmentSearchResultsBinding
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.kotlin.addTo
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchResultsFragment : SearchBaseFragment(R.layout.fragment_search_results) {

    private val binding : FragmentSearchResultsBinding by viewBinding(FragmentSearchResultsBinding::bind)
    /**
     * Created once per fragment instance, so it outlives each view and is attached again in
     * onViewCreated.
     */
    private val adapter = SearchResultsAdapter(this)
    private lateinit var viewsHandler: SwipeRefreshController
    /**
     * Assigned only when the parent is a SearchFragment. Reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UnifiedSearchViewModel

    /**
     * Read through the view binding, so it is valid only while the fragment's view exists.
     */
    override val recyclerView: RecyclerView get() {
        return binding.recyclerView
    }

    override val swipeRefreshLayout: SwipeRefreshLayout get() {
        return binding.swipeRefreshLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (parentFragment as? SearchFragment)?.runWhenReady("COURSES") {}
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter
        val empty = EmptyOrErrorView.factory.create(
            binding.root,
            R.drawable.ic_info_no_results,
            title = getString(R.string.info_no_results),
            type = 3)
        val error = EmptyOrErrorView.factory.create(
            binding.root,
            R.drawable.ic_error_general,
            title = getString(R.string.error_network_title),
            type = 2)
        val tapToRetry = getString(R.string.tap_to_retry)

        // The controller gets the fragment's disposables, so its subscriptions end together with
        // the fragment's own.
        viewsHandler = SwipeRefreshController(
            empty, error, binding.swipeRefreshLayout, tapToRetry, disposables)

        val parentFragment = (parentFragment as? SearchFragment)
        parentFragment?.let {
            // hide() hands ItemMapper a plain Observable, so it cannot push items into the
            // adapter's subject.
            adapter.clicks.hide()
                .subscribe(ItemMapper(it))
                .addTo(disposables)
        }

        parentFragment?.let {
            // Taken from the parent fragment, so it shares the parent's search state.
            viewModel = it.getViewModel()

            // Each source reads the current query at the moment it emits. The initial value and
            // query updates carry 1, and swipe refreshes carry 2.
            val refreshParams = ObservableStream.mergeOptional(
                ObservableStream.just(
                    RefreshParams(
                        viewModel.searchState.query,
                        1)),
                viewsHandler.refreshState.map {
                    RefreshParams(
                        viewModel.searchState.query,
                        2) },
                viewModel.searchState.queryUpdates.map {
                    RefreshParams(
                        viewModel.searchState.query,
                        1) },
                null
            )

            // Every merged value goes to the parent, which starts the query.
            refreshParams.subscribeOnNext { query ->
                it.queryChanges.accept(query)
            }.addTo(disposables)

            it.runWhenReady("COURSES") { param ->
                param.coursesAndUnits.subscribeOnNext {
                    // Each new result replaces the whole list shown by the adapter.
                    adapter.courses = it.courses
                }.addTo(disposables)

                // The same refresh stream is passed through, with the number of courses as the
                // result count.
                viewsHandler.bindRefreshState(
                    refreshParams.map { it },
                    param.coursesAndUnits.map { it.courses.size },
                    param.coursesAndUnitsLoading,
                    param.coursesAndUnitsError)
            }
        }

        // Invoked last, so the callback receives a fragment whose streams are already linked.
        viewCreatedCallback?.invoke(this)
    }
}
