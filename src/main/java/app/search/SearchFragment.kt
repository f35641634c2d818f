/*
 * Runs the unified search screen: a search bar, a list of recent searches, and result tabs for
 * courses, units and, unless disabled, files. onViewCreated merges the bar's refresh trigger with
 * queryChanges into one stream. That stream drives the view model's course-and-unit task and its
 * file task, reloads the recent searches, and feeds result counts into the tab titles. The
 * finished output is kept in currentState; actions given to runWhenReady before it exists wait in
 * pendingActions and run once at the end of onViewCreated. Results tapped in the tabs enter
 * through onInstructorClicked, and any status other than Available brings up an access dialog.
 */
package app.search

import access.UnitAccessStatusHelper
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.model3.AccessState
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.rx.startWithElement
import ui.base.BaseFragment
import app.ui.listitems.ListItem
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnifiedSearchBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import download.DownloadItem
import mediaui.DialogPresenter
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tabs.TabConfig
import tabs.TabMediatorHelper
import tabs.TabPagerAdapter

class SearchFragment: BaseFragment(R.layout.fragment_unified_search) {

    private val viewModel: UnifiedSearchViewModel by viewModel()

    private val binding: FragmentUnifiedSearchBinding by viewBinding(FragmentUnifiedSearchBinding::bind)
    /**
     * Named featureFlags but typed DownloadItem; only its isFilesSearchDisabled result is read
     * here, to drop the files tab and its count.
     */
    private val featureFlags: DownloadItem by inject()
    private val unitAccessStatusHelper: UnitAccessStatusHelper by inject()
    private val dialogPresenter: DialogPresenter by inject()

    /**
     * Created with the fragment rather than the view, so it outlives view recreation; each
     * onViewCreated refills its items from the recent-searches stream.
     */
    private val recentAdapter = RecentSearchesAdapter(this)

    /** Result tabs; the files tab is left out when [DownloadItem.isFilesSearchDisabled] is set. */
    private val tabs: List<TabConfig> by lazy {

        // Tab order matters: updateTabCounts writes the courses count to index 0, units to index 1
        // and files to index 2.
        val titleCourses = getString(R.string.search_courses)
        val titleUnits = getString(R.string.search_course_units)

        val list = mutableListOf(
            TabConfig(titleCourses, CoursesTabFactory),
            TabConfig(titleUnits, UnitsTabFactory))

        if (featureFlags.isFilesSearchDisabled().not()) {
            val titleFiles = getString(R.string.search_course_files)
            list.add(TabConfig(titleFiles, FilesTabFactory))
        }

        list
    }


    /** Items passed on to the view model's show-item stream. */
    private val searchSubmissions = PublishSubject.create<ListItem>()

    /** Additional refresh requests, merged with the search bar's. */
    val queryChanges = PublishSubject.create<UnifiedSearchViewModel.RefreshParams>()

    /**
     * Shared stream of [queryChanges], passed on at once: a hop to the main thread would queue a
     * tab's refresh, with the query it read, behind a newer query and cancel that search.
     */
    private val queryParams = ObservableStream(queryChanges.hide(), koin.android.AndroidInstanceResolver)

    /** Actions by key, run once the output state is ready. */
    private val pendingActions = mutableMapOf<String, (UnifiedSearchViewModel.UnifiedSearchOutput) -> Unit>()

    /** Output state built in [onViewCreated]. */
    private var currentState: UnifiedSearchViewModel.UnifiedSearchOutput? = null

    /** Whether any recent searches are shown. */
    private var hasRecentSearches: Boolean = false




    /**
     * The spinner shows only while loading and while the bar holds text, so an empty bar hides it
     * even during a load.
     */
    private fun updateSearchLoading(loading: Boolean) {
        binding.searchBar.setLoading(loading && (binding.searchBar.text?.isNotEmpty() == true))
    }


    /**
     * If the output already exists, the action runs at once and any queued action under the same
     * key is dropped. Otherwise the action is queued, and a later call with the same key replaces
     * it.
     */
    fun runWhenReady(key: String, action: (UnifiedSearchViewModel.UnifiedSearchOutput) -> Unit) {
        if (currentState != null) {
            action.invoke(currentState!!)
            pendingActions.remove(key)
        } else {
            pendingActions[key] = action
        }
    }


    private fun updateVisibility() {

        // Elvis binds tighter than <, so this reads (length ?: 0) < 2: a null or one-character
        // text such as "a" counts as empty and shows recent searches instead of results.
        val isEmpty = binding.searchBar.text?.length ?: 0 < 2

        binding.groupSearchResults.isVisible = isEmpty.not()

        if (isEmpty) {
            binding.recyclerView.isVisible = true
            // The clear-all button shows only when the latest recent-searches update was
            // non-empty.
            binding.viewClearAll.visibility = if (hasRecentSearches) View.VISIBLE else View.GONE

        } else {
            binding.recyclerView.isVisible = false
            binding.viewClearAll.isVisible = false
        }

    }


    /**
     * Each tab shows its original title plus the count, e.g. 3 courses gives the courses title
     * followed by " (3)". The files title is touched only when that tab exists.
     */
    private fun updateTabCounts(courses: Int, units: Int, files: Int) {

        tabs.getOrNull(0)?.let {
            it.title = "${it.initialTitle} ($courses)"
        }

        tabs.getOrNull(1)?.let {
            it.title = "${it.initialTitle} ($units)"
        }

        if (featureFlags.isFilesSearchDisabled().not()) {
            tabs.getOrNull(2)?.let {
                it.title = "${it.initialTitle} ($files)"
            }
        }

        // Titles are fields on the shared TabConfig objects, so the pager adapter is told to
        // rebind after they change.
        binding.viewPager.adapter?.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()

        // SearchBase state should be reflected in UI
        binding.searchBar.setText(viewModel.searchState.searchBase)

        // Runs after the text is restored, since the text length decides between recent searches
        // and results.
        updateVisibility()
    }



    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // adapter for recycler view list
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recentAdapter
        }

        binding.recyclerView.setPaddingOnLayout(null)


        adjustTabLayout(binding.tabLayout)

        binding.searchBar.setPaddingOnLayout(null)
        binding.viewClearAll.setPaddingOnLayout(null)
        binding.viewClearAll.setPaddingOnLayout(binding.viewClearAll.parent as? View)


        // tab view pager
        val pagerAdapter = TabPagerAdapter(this, tabs)

        // The pager adapter was handed the lazy tabs list, so the list is built at this point,
        // after the fragment is attached and can read its strings.
        TabMediatorHelper.attach(
            binding.viewPager,
            pagerAdapter,
            binding.tabLayout,
            R.style.IxnoLorTheme2_UnitsTheme_Tabs_Text)


        // listen item clicks
        recentAdapter.itemClicks.hide().toSharedLazy()
            .subscribeOnNext {
                // A trailing space is appended to the term, so even a one-character term passes
                // the two-character threshold: "a" becomes "a " and the results show.
                binding.searchBar.setText("${it.searchTerm} ")
                updateVisibility()
            }
            .addTo(disposables)



        // use the IME search action
        binding.searchBar.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH

        binding.searchBar.editText
            .editorActions { actionId ->
                actionId == EditorInfo.IME_ACTION_SEARCH
            }
            .toSharedLazy()
            .subscribeOnNext {
                // focus and select search field text on IME Search event
                binding.searchBar.editText.requestFocus()
                // The editor actions are filtered to IME_ACTION_SEARCH, so only the search key
                // selects the text.
                binding.searchBar.editText.selectAll()
            }
            .addTo(disposables)



        // create refresh trigger
        val refreshTrigger = binding.searchBar.refreshTrigger
            .map {
                // Visibility is updated before each refresh request, so the view switches between
                // the recent list and the results as the text crosses two characters.
                updateVisibility()
                // Every refresh from the bar carries refreshFromServer 1, so each one also turns
                // on the bar's spinner when the bar has text.
                UnifiedSearchViewModel.RefreshParams(it, 1)
            }
            .doOnNext {
                updateSearchLoading(it.refreshFromServer == 1)
            }


        // This shadows the subject with its shared form; below this line, searchSubmissions means
        // the stream, not the subject.
        val searchSubmissions = searchSubmissions.toSharedLazy()

        // merge refresh requests
        val merger = ObservableStream.mergeOptional(
            refreshTrigger,
            queryParams,
            null,
            null
        )

        // Single deletes come from the row action buttons, while clearAll comes from the clear-all
        // button.
        val clearRecent = recentAdapter.clearClicks.hide().toSharedLazy()

        val clearAll = binding.buttonRecentSearchesClear.clicks().toSharedLazy()

        // Builds the screen's output; each connect gives one view-model task its trigger stream
        // and returns that task's results.
        val states = viewModel.let {

            // Starts with empty course and unit lists, so the counts and lists have a value before
            // the first search returns.
            val courses =
                it.coursesAndUnits.connect(merger)
                    .startWithElement(UnifiedSearchViewModel.CourseAndUnitResults(emptyList(), emptyList()))
                    .apply {
                        it.lastResults?.let { results -> startWithItem(results) }
                    }

            val files = it.files.connect(merger)
                    .startWithElement(emptyList())
                    .apply {
                        it.lastFiles?.let { lastFiles -> startWithItem(lastFiles) }
                    }

            val deleteRecent = it.deleteRecentSearch.connect(clearRecent)
                    .toSharedLazy()


            val deleteAll = it.deleteAllRecentSearches.connect(clearAll)
                    .toSharedLazy()


            val recentSearches = run {

                // Each update from the view model's search use case also reloads the recent list.
                val searchesUpdated = it.searchUseCase.updates().toSharedLazy()

                // triggers for reloading the recent searches
                val triggers = listOf(
                    ObservableStream.just(Unit),
                    merger.map { Unit },
                    searchesUpdated,
                    deleteRecent.map { Unit },
                    deleteAll.map { Unit })

                // Reloads once at start, after every merged refresh, on each use-case update, and
                // after each single or full delete.
                it.recentSearches.connect(ObservableStream.mergeWith(triggers))
                    .startWithElement(emptyList())

            }

            // Loading while any of the three tasks is running.
            val isLoadingStates = ObservableStream.zipThree(
                    it.recentSearches.isRunningState,
                    it.coursesAndUnits.isRunningState,
                    it.files.isRunningState) { a, b, c -> a || b || c }


            // Submitted items pass UnifiedSearchEventHandler as a filter, then ShowItemHandler
            // maps each one into the stream whose status is checked below.
            val onShowItem = searchSubmissions
                .filter(UnifiedSearchEventHandler(it))
                .flatMap(ShowItemHandler(it))



            UnifiedSearchViewModel.UnifiedSearchOutput(
                courses, it.coursesAndUnits.errors, it.coursesAndUnits.isRunningState,
                files, it.files.errors, it.files.isRunningState,
                recentSearches, deleteRecent, deleteAll,
                onShowItem,
                isLoadingStates)
        }

        // Set before the subscriptions below, so any runWhenReady call made from here on runs at
        // once instead of queuing.
        currentState = states

        // keep the delete streams subscribed
        states.deleteAllRecentSearches.subscribe().addTo(disposables)
        // Delete results are also reload triggers for the recent searches, so each delete
        // refreshes the list.
        states.deleteRecentSearch.subscribe().addTo(disposables)

        // show result counts in the tab titles
        ObservableStream.zipThree(
            states.coursesAndUnits.map(CoursesCountSelector).startWithItem(0),
            states.coursesAndUnits.map(UnitsCountSelector).startWithItem(0),
            states.files.map(ListSizeSelector).startWithItem(0),
            ::updateTabCounts)
        .subscribe()
        .addTo(disposables)


        // listen to recent searches
        states.recentSearches.subscribeOnNext {

            // Each stored term is wrapped as a list row; an empty result hides the clear-all
            // button through hasRecentSearches.
            val mapped = it.map { ListItem.RecentSearchItem(it) }

            // update the current state
            hasRecentSearches = mapped.isNotEmpty()

            recentAdapter.items = mapped
            // The adapter does not notify itself when items is replaced, so the whole list is
            // redrawn here.
            recentAdapter.notifyDataSetChanged()

            updateVisibility()
        }
        .addTo(disposables)


        // stop the search bar's loading indicator once nothing is loading
        states.isLoading.subscribeOnNext {
            // Only the end of loading is handled here; the refresh trigger is what turns the
            // spinner on.
            if (it.not()) {
                updateSearchLoading(false)
            }
        }
        .addTo(disposables)


        // show a dialog when the item's access status isn't available
        states.showItem.subscribeOnNext { item ->

            val s = unitAccessStatusHelper
            val p = dialogPresenter

            val status = item.status

            // Available items get no dialog; OpenSearchResultHandler subscribes to the same stream
            // separately.
            if (status == AccessState.Available) {
                return@subscribeOnNext
            }

            val message = s.getMessage(status)
            val options = s.getIcon(status)

            // if content status indicates prerequesite
            val result = if (status is AccessState.AccessDeniedPrerequisitesRule) {
                // append the prerequisites in bold
                "$message<br /><b>${s.formatLearningPaths(status.prerequisites)}</b>"

            } else {
                message
            }

            // The status icon chosen above is shown together with the message.
            p.createDialog(result, iconResId = options)

        }
        .addTo(disposables)

        // an available item opens
        states.showItem.subscribeOnNext(OpenSearchResultHandler(viewModel)).addTo(disposables)


        // run pending actions.
        pendingActions.values.forEach {
            // Actions queued by runWhenReady run once with the new output, and the queue is then
            // emptied so they never repeat on a later view.
            it.invoke(states)
        }

        pendingActions.clear()
    }


    /**
     * Opens a result tapped in one of the tabs.
     */
    fun onInstructorClicked(item: ListItem) {
        // The item goes through the same filter and ShowItemHandler path as any submission, and
        // then to the dialog and open handlers.
        searchSubmissions.onNext(item)
    }

    /**
     * Lets views call the two-argument setPaddingOnLayout as an extension; the JvmName gives it a
     * separate JVM method name.
     */
    @JvmName("setPaddingOnLayoutOf")
    private fun View.setPaddingOnLayout(parent: View?) = setPaddingOnLayout(this, parent)

    /**
     * Lets the tabs scroll when their titles, with the counts, don't fit.
     */
    private fun adjustTabLayout(tabLayout: com.google.android.material.tabs.TabLayout) {
        tabLayout.tabMode = com.google.android.material.tabs.TabLayout.MODE_SCROLLABLE
    }
}
