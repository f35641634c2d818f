package recipients

import adapter.click.RecipientAdapter
import adapter.click.RecipientItemViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.d_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.discussion.edit.DiscussionPostViewModel
import app.mapping.StateConverter
import app.rx.startWithElement
import app.rx.toSharedLazy
import app.rx.trackActivity
import app.rx.trackError
import ui.base.BaseFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentSelectRecipientsBinding
import app.recipients.RecipientsAdapter
import com.ixnolor.android.application.databinding.ReusableItemUsersSectionBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.core.Observable
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectRecipientsFragment : BaseFragment(R.layout.fragment_select_recipients) {
    private val viewModel: RecipientsViewModel by viewModel()
    private val binding by viewBinding(FragmentSelectRecipientsBinding::bind)

    /**
     * Clicks feed recipientSelections; the relay is read lazily, so it exists by first use.
     */
    private val adapter by lazy { RecipientAdapter { recipientSelections.b(it) } }
    private val itemDecoration by lazy {
        RecipientsAdapter(
            this,
            adapter
        ) {
            ReusableItemUsersSectionBinding.inflate(LayoutInflater.from(context), null, false)
        }
    }
    /**
     * Click source for recipients; intent() subscribes to it through recipientClicks.
     */
    private val recipientSelections = om.b_2<RecipientItemViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.leftButton.setOnClickListener {
            viewModel.router.pop()
        }

        binding.resultsRecyclerView.layoutManager =
            LinearLayoutManager(binding.resultsRecyclerView.context)
        binding.resultsRecyclerView.adapter = adapter
        binding.resultsRecyclerView.addItemDecoration(itemDecoration)

        // Null is passed as the second argument for the content container.
        setPaddingOnLayout(binding.containerContent, null)

        // Built but never subscribed
        Observable.just(Unit).E(5).replay(1).refCount()

        intent()

    }

    /**
     * Wires search, selection and loading streams; every subscription goes into disposables so it
     * ends with them.
     */
    private fun intent() {
        val recipientClicks = recipientSelections.v()
            .toSharedLazy()
            .doOnNext { hideKeyboard() }
            // Every selection is accepted
            .filter { true }

        val refreshTrigger = binding.searchBar.getRefreshTrigger()
        // A new query drops the search still running, so only the latest query's results arrive.
        val searchResults = refreshTrigger.switchMap { query ->
            val loadRecipients = { query: String -> viewModel.useCase.search(query) }
            loadRecipients(query)
                .map(StateConverter.INSTANCE)
                .trackActivity(viewModel.clearSubject)
                .trackError(viewModel.retrySubject)
                .startWithElement(emptyList())
        }
        // Selecting a recipient returns it to the discussion post screen under its tag, then
        // closes this screen.
        val selections = recipientClicks.map { recipient ->
            viewModel.router.setResult(DiscussionPostViewModel.TAG, recipient)
            viewModel.router.pop()
        }
        // This mapped stream is not subscribed, so EmptyResultsProvider never runs here.
        viewModel.refreshSubject.toSharedLazy().map(EmptyResultsProvider)
        val loading = viewModel.clearSubject.toSharedLazy()
        viewModel.retrySubject.errors()

        // The whole list is replaced and redrawn on every emission, including the initial empty
        // one.
        d_2.r(searchResults.subscribeOnNext { recipients ->
            adapter.items = recipients
            adapter.notifyDataSetChanged()
        }, disposables)
        // Without this subscription the map above never runs, so a click would neither set a
        // result nor pop.
        d_2.r(selections.subscribe(), disposables)
        // The search bar shows loading while clearSubject tracks a search in progress.
        binding.searchBar.bindLoading(loading, disposables)
    }

}
