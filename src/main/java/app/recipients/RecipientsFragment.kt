/*
 * Shows a screen where the user searches for a recipient and picks one. Queries from the search
 * bar go through SearchResultsLoader, and SetRecipientsHandler loads the results into the
 * presenter. A click on an item flows through ItemSubjectEmitter into selectionSubject, which
 * hides the keyboard and filters the item before SelectionHandler adds it to the draft. The search
 * bar's loading indicator follows the view model's searchRelay. Every subscription is added to
 * disposables.
 */
package app.recipients

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import adapter.click.RecipientAdapter
import adapter.click.RecipientItemViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import app.rx.toSharedLazy
import com.jakewharton.rxbinding4.view.clicks
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSelectRecipientsBinding
import com.ixnolor.android.core.application.util.view.SearchBar
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.setPaddingOnLayout

class RecipientsFragment : BaseFragment(R.layout.fragment_select_recipients) {

    val viewModel: Lazy<RecipientsViewModel> = viewModel()
    val binding by FragmentViewBindingDelegate(this, FragmentSelectRecipientsBinding::bind)
    /**
     * Despite its name, this is the item decoration that draws the headers, while presenter is the
     * RecyclerView's actual adapter.
     */
    val adapter by lazy { RecipientsAdapter(this, presenter, HeaderViewFactory(this)) }
    val presenter by lazy { RecipientAdapter(ItemSubjectEmitter(this)) }

    /**
     * A PublishSubject does not replay items, so a click made before onViewCreated subscribes is
     * lost.
     */
    val selectionSubject = PublishSubject.create<RecipientItemViewModel>()

    fun getSearchBar(): SearchBar = binding.searchBar

    override fun onResume() {
        super.onResume()
        // Focuses the search bar and forces the soft keyboard open on every resume. The method
        // stops early if the fragment has no context or view.
        getSearchBar().requestFocus()
        val context = context ?: return
        val view = view ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInputFromWindow(view.windowToken, InputMethodManager.SHOW_FORCED, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.leftButton.clicks()
            .subscribe { requireActivity().onBackPressed() }
            .addTo(disposables)

        with(binding.resultsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = presenter
            // The qualifier is needed because, inside with(recyclerView), a plain adapter refers
            // to the RecyclerView's own adapter property.
            addItemDecoration(this@RecipientsFragment.adapter)
        }

        val safeContainerBinding = binding.containerContent
        setPaddingOnLayout(safeContainerBinding, null)

        // Emits a single Unit. replay(1) with refCount hands that value to any later subscriber
        // while at least one subscriber is attached.
        val stateTrigger = Observable.just(Unit)
            .takeLast(5)
            .replay(1)
            .refCount()

        // hide() keeps the subject's onNext out of reach of downstream code. Because doOnNext runs
        // before filter, the keyboard hides even for items the filter would drop.
        val itemClicksBinder = selectionSubject.hide().toSharedLazy()
            .doOnNext(ItemSelectedHandler(this))
            .filter(ItemFilter(this))

        val refreshTrigger = getSearchBar().refreshTrigger

        stateTrigger
            .map(StateProvider(viewModel.value))
            .replay(1)
            .refCount()

        // A new query drops the search still running, so only the latest query's results arrive.
        val searchResults = refreshTrigger
            .switchMap(SearchResultsLoader(viewModel.value))

        val selections = itemClicksBinder
            .map(SelectionHandler(viewModel.value))

        viewModel.value.recipientsRelay.toSharedLazy()
            .map(EmptyStateFactory)

        val loadingState = viewModel.value.searchRelay.toSharedLazy()

        viewModel.value.selectionRelay.toObservable()

        searchResults
            .subscribeOnNext(SetRecipientsHandler(this))
            .addTo(disposables)

        // Subscribing is what runs SelectionHandler for each click. Without this subscription,
        // nothing would be added to the draft.
        selections
            .subscribe()
            .addTo(disposables)

        // Ties the search bar's loading indicator to searchRelay, which SearchResultsLoader
        // updates for each search.
        getSearchBar().bindLoading(loadingState, disposables)
    }

    companion object

}
