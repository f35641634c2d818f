/*
 * Shows one folder's messages in a recycler list and connects three event sources to the
 * presenter: the refresh parameters stream (first show plus pull-down), adapter taps and left
 * swipes. All pipelines are built in onViewCreated, on a new adapter, a new CounterState for the
 * spinner and a new ErrorObservable for dialogs, and each is added to disposables. Subclasses
 * supply folder and presenter; the presenter holds the loaded list and the shared refresh
 * parameters. The DownloadScreen members map that interface's progress calls onto the swipe
 * refresh indicator and the list's scrolling.
 */
package app.messages

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.download2.DownloadScreen
import app.domain.message.MessageFolder
import app.factory.MessageProvider
import app.factory.Screen
import app.navigation2.BaseFragmentEntry
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentMessageFolderBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import koin.android.AndroidInstanceResolver
import mediaui.DialogPresenter
import messages.MessageAdapter
import messages.MessageItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.base.BaseFragment

/**
 * One folder of the messages tab: its messages, newest first, refreshed by pulling down; a tap
 * opens a message and a swipe deletes it.
 */
abstract class MessageFolderFragment : BaseFragment(R.layout.fragment_message_folder), DownloadScreen {

    /**
     * Handed to loadMessages on every refresh, so it decides which folder is loaded.
     */
    abstract val folder: MessageFolder

    /**
     * Each subclass returns its own view model; all loads, deletes and refresh parameters go
     * through it.
     */
    abstract val presenter: MessagesFolderPresenter

    /**
     * Bound to the current view through the delegate, so the members that use it need the view to
     * exist.
     */
    val binding by FragmentViewBindingDelegate(this, FragmentMessageFolderBinding::bind)

    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var adapter: MessageAdapter
        private set

    private val dialogs: DialogPresenter by inject()

    /**
     * Carries pull-down gestures; it lives as long as the fragment, not the view, and emits only
     * to subscribers present at the time.
     */
    private val pullSubject = PublishSubject.create<Unit>()

    /**
     * Carries swiped adapter positions, which can be -1 (RecyclerView.NO_POSITION) for a row that
     * is not bound; the swipe pipeline drops such a position because getOrNull returns null for
     * it.
     */
    private val swipedSubject = PublishSubject.create<Int>()

    /**
     * The view model of the messages tab holding this folder, if any.
     */
    val parentPresenter: MessageListViewModel?
        get() = parentFragment?.getViewModel()

    /**
     * Every call updates the presenter's one refresh params object and returns it.
     */
    fun createRefreshParams(reload: Boolean, triggeredByUser: Boolean, messageIdToFlash: Int? = null) =
        presenter.refreshParams.apply {
            this.reload = reload
            this.triggeredByUser = triggeredByUser
            // The stream emits this same object every time, with the latest values: a pull sets
            // reload and triggeredByUser to true and messageIdToFlash to null, which clears any
            // earlier flash id.
            this.messageIdToFlash = messageIdToFlash
        }

    /**
     * The folder loads when shown and when pulled down.
     */
    open fun refreshParamsStream(): ObservableStream<AndroidInstanceResolver, MessagesFolderPresenter.RefreshParams> =
        ObservableStream.mergeOptional(
            ObservableStream.just(createRefreshParams(true, false)),
            pullSubject.toSharedLazy().map { createRefreshParams(true, true) }
        )

    /**
     * A message just sent is shown at the top of the list.
     */
    fun onMessageSent() {
        binding.recyclerMessages.scrollToPosition(0)
    }

    /**
     * The adapter is created and attached before the pipelines subscribe, because their first
     * emission already reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An adapter for each view: its click subject hands the last tap to every new subscriber,
        // so a kept adapter would open that message again when the folder comes back.
        adapter = MessageAdapter(this)

        binding.recyclerMessages.layoutManager = LinearLayoutManager(context)
        binding.recyclerMessages.adapter = adapter
        // A pull emits into pullSubject, which refreshParamsStream maps to a reload started by the
        // user.
        binding.swipeRefresh.setOnRefreshListener { pullSubject.onNext(Unit) }
        // Drag flags 0 and swipe flag LEFT: rows cannot be dragged, and only a swipe to the left
        // starts a delete.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // Returning false refuses any move.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Only the position is sent; the message is looked up later in adapter.messages.
                swipedSubject.onNext(viewHolder.bindingAdapterPosition)
            }
        }).attachToRecyclerView(binding.recyclerMessages)

        // New for each view: the counter drives this view's refresh spinner, and the errors become
        // dialogs.
        val loading = CounterState()
        val errors = ErrorObservable()

        // The flash id is handed to the adapter before the list it belongs to is drawn.
        refreshParamsStream()
            .doOnNext { adapter.highlightedId = it.messageIdToFlash }
            .flatMap { presenter.loadMessages(folder, it, errors, loading) }
            .subscribeOnNext { messages ->
                adapter.messages = messages
                // The whole list is replaced, so every row is redrawn.
                adapter.notifyDataSetChanged()
            }
            .addTo(disposables)

        // Every load in progress shows the spinner, the first load as well as a pull.
        loading.toSharedLazy().subscribeOnNext { binding.swipeRefresh.isRefreshing = it }.addTo(disposables)
        // An error result without a value opens no dialog.
        errors.errorStream().subscribeOnNext { result -> result.value?.let { dialogs.createErrorDialog(it) } }
            .addTo(disposables)

        // Dimmed messages are being deleted and do not open.
        adapter.clickEvents.toSharedLazy()
            .filter { !it.dimmed }
            .subscribeOnNext { router.push(BaseFragmentEntry(Screen.MESSAGE_SINGLE, MessageProvider(it))) }
            .addTo(disposables)

        // A swiped message is dimmed while the server deletes it; it leaves the list on success and
        // shows again otherwise.
        swipedSubject.toSharedLazy()
            .filter { adapter.messages.getOrNull(it) != null }
            .map { position -> adapter.messages[position].also { it.dimmed = true; adapter.notifyItemChanged(position) } }
            .flatMap { message -> presenter.deleteMessage(message).toSharedLazy() }
            .subscribeOnNext { result ->
                result.message.dimmed = false
                // deleteMessage has already taken the message out of presenter.messages on
                // success, so the adapter is given that list; flatMap lets several deletes run at
                // once, and each result undims its own message.
                if (result.success) adapter.messages = presenter.messages
                // Redraws in both cases, so after a failed delete the message shows again
                // undimmed, and the row that ItemTouchHelper swiped away is drawn back in place.
                adapter.notifyDataSetChanged()
            }
            .addTo(disposables)
    }

    //
    // DownloadScreen: this folder as a page of the messages tab
    //

    override var selectedPage: Int = 0

    /**
     * Runs the action at once when the view exists; otherwise it is stored in pendingAction, and
     * each call replaces whatever an earlier call stored.
     */
    override fun runWithBinding(what: (DownloadScreen) -> Unit) {
        if (view != null) what(this) else pendingAction = { what(this) }
    }

    /**
     * A folder always shows all its messages, so there is no count to apply.
     */
    override fun setVisibleItemCount(countItems: Int) = Unit

    /**
     * Stops the spinner directly, outside the loading counter.
     */
    override fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun setLoadingProgress(progress: Int) {
        // Only 0 to 99 shows the spinner: 42 shows it, while 100 or -1 hides it.
        binding.swipeRefresh.isRefreshing = progress in 0 until 100
    }

    /**
     * Each call adds another listener that reports the list's vertical scroll offset, in pixels,
     * on every scroll; no listener is removed here.
     */
    override fun observeProgress(handler: (Int) -> Unit) {
        binding.recyclerMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handler(recyclerView.computeVerticalScrollOffset())
            }
        })
    }
}
