/*
 * Shows one discussion and its replies by wiring view events, a post menu sheet and view-model
 * tasks together as Rx streams, all built once in onViewCreated. The initial load, swipe
 * refreshes, sort choices, adapter refresh signals, sheet results and reloads after deletion are
 * merged into refresh requests for the view model's refresh task, and its reply lists are rendered
 * into the list. The post menu's edit and delete buttons feed two subjects that drive edit
 * navigation and the delete task. The open sort menu, the current request and a saved sheet state
 * live in the view model's State, so they outlast the view. Each subscribe call here adds its
 * result to the base fragment's disposables.
 */
package app.discussion2

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import util.toggleWithOverlay
import app.audio.recorder.EmptyOrErrorView
import app.media.SwipeRefreshController
import app.thread.item.DiscussionAdapter
import app.thread.item.ThreadItem
import app.thread.item.TopicListItem
import ui.base.setPaddingOnLayout
import com.jakewharton.rxbinding4.view.clicks
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentDiscussionSingleBinding
import com.ixnolor.android.application.databinding.LayoutPostMenuBinding
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.ui.sheets.ViewSheetContent as ViewContent
import mediaui.BottomSheet
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedLazy
import koin.android.AndroidInstanceResolver
import ui.base.BaseFragment
import util.nullable.OptionalResult as Optional

/**
 * fragment that shows a single discussion with its replies
 */
class DiscussionSingleFragment : BaseFragment(R.layout.fragment_discussion_single) {

  companion object

  /**
   * Binds lazily through Binder, which calls the generated bind on the fragment's root view.
   */
  val binding by viewBinding(Binder)

  /**
   * Read through binding on each access, so it is only usable while the view exists.
   */
  val toolbar: ToolbarTop get() = binding.toolbarTop

  //region VIEWS / HANDLERS
  private lateinit var viewsHandler: SwipeRefreshController
  /**
   * Set by showPostMenu and read by back handling and onPause; null until the menu is first shown.
   */
  var postMenu: BottomSheet? = null
  // endregion

  /**
   * holds the state of this screen
   */
  val viewModel: DiscussionViewModel by viewModel()

  //region REPLIES ADAPTER
  /**
   * Adapter for the items in the list
   */
  val repliesAdapter by lazy { DiscussionAdapter() }
  //endregion

  //region SUBJECTS
  /**
   * stream to notify about state changes
   */
  private var stateSubject = BehaviorSubject.createDefault(TopicState(null))

  /**
   * stream to notify when edit is pressed from the post menu
   */
  private val editDiscussionSubject = BehaviorSubject.create<Unit>()

  /**
   * stream to notify when delete is pressed from the post menu
   */
  private val deleteDiscussionSubject = BehaviorSubject.create<Unit>()

  /**
   * emits an [Optional] of a [ThreadItem] with the updated like info
   */
  private var likeUpdatedSubject = BehaviorSubject.createDefault(Optional<TopicListItem?>(null))
  // endregion

  //region MENU BOTTOM SHEET
  /**
   * creates the bottom sheet of the post menu
   */
  private val menuState: BottomSheet.BottomSheetFactory by inject()
  //endregion

  //region HANDLERS
  override fun handleBackPress(): Boolean {
    // Back presses close overlays one at a time: first the sort menu, then the post menu, and only
    // then the default handling.
    if (viewModel.state.sortMenuOpen) {
      toggleSortMenu()
      return true
    }
    if (postMenu?.isShowing == true) {
      postMenu?.tryDismiss()
      return true
    }

    // Returns true after the default handling, whatever super returned.
    super.handleBackPress()
    return true
  }
  // endregion

  //region BINDING
  private object Binder : Function1<View, FragmentDiscussionSingleBinding> by {
    FragmentDiscussionSingleBinding.bind(it)
  }
  //endregion

  //region REPLY MENU ACTIONS
  /**
   * shows the menu for the discussion, starting from the given sheet state
   */
  fun showPostMenu(state: BottomSheet.SheetState?) {
    // Edit and delete emit on their subject from the callback given to tryDismiss rather than
    // directly from the click.
    val onEdit = {
      postMenu?.tryDismiss { editDiscussionSubject.onNext(Unit) }
    }
    val onDelete = {
      postMenu?.tryDismiss { deleteDiscussionSubject.onNext(Unit) }
    }
    val onCancel = {
      postMenu?.tryDismiss()
    }
    // A new layout is inflated on each call, and the created sheet replaces whatever postMenu
    // held.
    with(LayoutPostMenuBinding.inflate(layoutInflater, null, false)) {
      applyBottomPadding(root)
      buttonEdit.setOnClickListener { onEdit() }
      buttonDelete.setOnClickListener { onDelete() }
      buttonCancel.setOnClickListener { onCancel() }
      // The state passed in lets onResume rebuild the sheet as it was saved; the background is a
      // transparent colour drawable.
      postMenu = menuState.create(
        parent = ViewContent(root),
        background = ContextCompat.getDrawable(binding.root.context, android.R.color.transparent),
        state = state
      )
    }
  }
  // endregion

  /**
   * keeps the menu's buttons clear of the system bars
   */
  private fun applyBottomPadding(view: View) = setPaddingOnLayout(view, null)

  //region SORTING
  /**
   * called when the sort menu in the toolbar is pressed to toggle the visibility
   */
  private fun toggleSortMenu() {
    // The flag lives in the view-model state, so an open or closed menu survives view recreation;
    // onViewCreated reapplies it without animation.
    viewModel.state.sortMenuOpen = !viewModel.state.sortMenuOpen
    updateSortMenuVisibility(true)
  }

  /**
   * toggle the sort menu's visibility
   */
  private fun updateSortMenuVisibility(animate: Boolean) {
    // The overlay is toggled with the container, and its clicks call toggleSortMenu, so a tap
    // outside the menu closes it.
    binding.menuSortPosts.container.toggleWithOverlay(
      binding.overlaySort,
      viewModel.state.sortMenuOpen,
      animate
    )
  }

  /**
   * stores the given flags and sort in the current request and returns it
   */
  fun updateRequest(
    forceRefresh: Boolean,
    loadMore: Boolean,
    sort: DiscussionViewModel.Sort
  ): DiscussionViewModel.RefreshParams {
    // Mutates and returns the RefreshParams instance held in state rather than a copy. For
    // example, picking MostLikes stores reload=false, triggeredByUser=false and sort=MostLikes in
    // it.
    val request = viewModel.state.refreshParams
    request.reload = forceRefresh
    // The loadMore flag is stored as triggeredByUser, which RefreshParams also reports as
    // isVisible.
    request.triggeredByUser = loadMore
    request.sort = sort
    return request
  }
  // endregion

  //region LIFECYCLE
  override fun onPause() {
    // Saves the menu's current sheet state, or null when no menu was created, so that onResume can
    // rebuild it.
    viewModel.state.sheet = postMenu?.currentState
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    val sheet = viewModel.state.sheet
    // Only a cancelable sheet is recreated, and clearing the saved state afterwards stops the next
    // resume from rebuilding it unless onPause stores a new one.
    if (sheet != null && sheet.isCancelable) {
      // recreate the menu in its previous state
      showPostMenu(viewModel.state.sheet)
      viewModel.state.sheet = null
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops any refresh indicator still running when the view goes away.
    viewsHandler.hideRefreshing()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The sort container starts hidden, and updateSortMenuVisibility below then applies the stored
    // open flag to it.
    binding.menuSortPosts.container.visibility = View.GONE

    val errorView = EmptyOrErrorView.create(
      container = binding.root,
      imageResId = R.drawable.ic_error_general,
      labelText = getString(R.string.discussion_replies_network_error)
    )

    // The controller shows errorView and the swipe indicator and keeps its subscriptions in the
    // fragment's disposables. It must exist before the streams below use refreshState and
    // bindRefreshState.
    viewsHandler = SwipeRefreshController(
      errorView = errorView,
      refreshLayout = binding.swipeRefreshLayout,
      defaultRetryLiteral = getString(R.string.tap_to_retry),
      disposable = disposables
    )
    // Applied without animation, so a menu restored as open appears at once.
    updateSortMenuVisibility(false)

    //region RECYCLER
    binding.repliesRecyclerView.apply {
      layoutManager = LinearLayoutManager(context)

      adapter = repliesAdapter
      setPaddingOnLayout(this, null)
    }

    // Each like click from a row is wrapped in an Optional and pushed into likeUpdatedSubject,
    // which feeds likeUpdates below.
    repliesAdapter
      .likeClicks
      .hide()
      .subscribe(
        { likeUpdatedSubject.onNext(Optional(it)) },
        Functions.ON_ERROR_MISSING,
        Functions.EMPTY_ACTION
      )
      .addTo(disposables)

    // Adapter refresh events that arrive within 20 ms of each other collapse into one
    // refreshSignal emission. Debounce emits on the computation scheduler, so the signal arrives
    // off the main thread.
    repliesAdapter
      .refreshStream
      .debounce(20L, TimeUnit.MILLISECONDS, viewModel.schedulers.computation())
      .hide()
      .subscribe(
        { viewModel.refreshSignal.onNext(Unit) },
        Functions.ON_ERROR_MISSING,
        Functions.EMPTY_ACTION
      )
      .addTo(disposables)
    // endregion

    //region SORTING
    toolbar.rightButton.setOnClickListener { toggleSortMenu() }
    binding.overlaySort.setOnClickListener { toggleSortMenu() }
    // endregion

    toolbar.leftButton.setOnClickListener {
      requireActivity().onBackPressed()
    }

    //region STREAMS
    val initialLoad = ObservableStream(
      AndroidInstanceResolver
        .transform(Observable.just(Unit).toFlowable(BackpressureStrategy.LATEST))
        .map(InitialLoadMapper(this)),
      AndroidInstanceResolver
    )
    // Swipe refresh states from the controller are turned into requests by RefreshMapper.
    val refreshes = viewsHandler.refreshState.map(RefreshMapper(this))
    val sortClicks = Observable.merge(
      binding.menuSortPosts.sortRecentButton.clicks().map { DiscussionViewModel.Sort.Recent },
      binding.menuSortPosts.sortMostLikesButton.clicks().map { DiscussionViewModel.Sort.MostLikes }
    )
    // An error gives a request with the sort from state, the one the user last picked.
    val sortRequests = sortClicks
      .map { updateRequest(false, false, it) }
      .startWithElement(updateRequest(false, false, viewModel.state.refreshParams.sort))
    // The initial load, swipe refreshes and sort choices form one request stream that
    // RequestStartHandler sees first. The same stream also drives the topic load and the
    // controller's loading input.
    val requests = ObservableStream.mergeWith(listOf(initialLoad, refreshes, sortRequests))
      .doOnNext(RequestStartHandler(this))

    val likeUpdates = likeUpdatedSubject.startWithElement(Optional(null))
      .filter(LikeUpdateFilter)
      .map(LikeUpdateMapper)
    // The edit and delete subjects are BehaviorSubjects, so a subscriber that arrives later gets
    // the last press replayed.
    val editClicks = editDiscussionSubject.toSharedLazy()
    val deleteClicks = deleteDiscussionSubject.toSharedLazy()
    val commentClicks = binding.commentTriggerEditText.clicks().toSharedLazy()
    val replyClicks = repliesAdapter.replyClicks.hide().toSharedLazy()
    // An edit or delete press clears the current menu action by emitting an empty Optional.
    val postMenuCloses = Observable.merge(deleteDiscussionSubject, editDiscussionSubject)
      .map { Optional<ThreadItem?>(null) }
    // Tapping a row emits that item as the menu action, and the leading empty Optional gives
    // subscribers a starting value.
    val menuActions = Observable.merge(
      repliesAdapter.itemClicks.hide().map { Optional<ThreadItem?>(it) },
      postMenuCloses
    ).startWithElement(Optional(null))
    // endregion

    //region VIEW MODEL
    val vm = viewModel
    // Logs the discussion id, or a dash when no discussion is set yet.
    vm.crashLog.logInfo("SCREEN: Single discussion (id ${vm.state.discussion?.id ?: "-"})")
    // Results from the comment screen and the post screen come back under their tags and are
    // handed to the view model by IntegerEventForwarder.
    vm.router.listenForResult(DiscussionViewModel.COMMENT_TAG, IntegerEventForwarder(vm))
    vm.router.listenForResult(DiscussionViewModel.DISCUSSION_POST_TAG, IntegerEventForwarder(vm))
    val defaultSort = DiscussionViewModel.Sort.Recent
    // Carries reload=false, triggeredByUser=false and the Recent sort, and is used for stream
    // start values and for every refreshSignal.
    val defaultRequest = DiscussionViewModel.RefreshParams(false, false, defaultSort)
    // A post written or edited on another screen reloads the discussion, keeping the sort, and
    // scrolls to that post.
    val reloads = vm.sheetSignal.map { DiscussionViewModel.RefreshParams(true, false, vm.state.refreshParams.sort, it) }.startWithElement(defaultRequest)
    // DeleteRequestMapper turns a delete press into an Optional item. LikeStateFilter drops the
    // empty ones before LikeStateMapper unwraps the rest, so the mapper's non-null assertion
    // holds.
    val deleteRequests = deleteClicks
      .map(DeleteRequestMapper(vm))
      .filter(LikeStateFilter)
      .map(LikeStateMapper)
    val deleteResults = vm.postStream(deleteRequests.asObservable()).toSharedLazy()
      .doOnNext(DeleteResultHandler(vm))
    // Each delete result is turned into a reload request through ReloadRequestMapper, with
    // defaultRequest available to it.
    val reloadsAfterDelete = deleteResults.map(ReloadRequestMapper(vm, defaultRequest))
    // All request sources merge here, and RequestStateUpdater records each one in the view model
    // before refreshStream runs it.
    val allRequests = ObservableStream.mergeOptional(
      requests,
      reloads,
      reloadsAfterDelete,
      vm.refreshSignal.map { defaultRequest }.startWithElement(defaultRequest)
    ).doOnNext(RequestStateUpdater(vm))
    // Starts with an empty list, so the renderers and the empty-state mapping have a value before
    // the first load completes.
    val replies = vm.refreshStream(allRequests.asObservable()).startWithElement(emptyList())
    // Each like update starts a LoadPostDetails observable, and flatMap lets several of them run
    // at once.
    val likeResults = likeUpdates.flatMap { LoadPostDetails(vm)(it) }
    // Turns an edit press into a request, filters it, maps it to an action and navigates via
    // EditNavigator; the bare subscribe below only runs these steps.
    val edits = editClicks
      .map(EditRequestMapper(vm))
      .filter(EditRequestFilter)
      .map(EditActionMapper(vm))
      .doOnNext(EditNavigator(vm))
    val deleteEvents = deleteResults.map(DeleteResultMapper)
    // shared by the filter and the loader so the topic is only loaded on the first request
    val firstLoad = Ref.BooleanRef()
    // Starts true so the first request passes FirstLoadFilter; TopicLoader receives the same
    // reference.
    firstLoad.element = true
    // Emits TopicState(null) first, then topic states loaded for requests that pass the filter.
    // switchMap drops a load still running when a newer request arrives.
    val topic = ObservableStream.mergeOptional(
      ObservableStream.just(TopicState(null)),
      requests.filter(FirstLoadFilter(firstLoad)).switchMap(TopicLoader(firstLoad, vm)),
      null,
      null
    )
    // Emits Recent first, then the subject's current value and any later changes.
    val sort = vm.sortSelection.startWithElement(defaultSort)
    // Clicks on the comment field pass through mapping and CommentRequestFilter, merge with the
    // adapter's reply clicks, and each one is handed to CommentOpener.
    val commentNavigation = ObservableStream.mergeOptional(
      commentClicks.map(CommentClickMapper(vm)).filter(CommentRequestFilter).map(CommentRequestMapper),
      replyClicks,
      null,
      null
    ).map(CommentOpener(vm))
    // Row taps, post-menu closes and each refreshSignal (as an empty Optional) form the actions
    // stream. ReplyActionFilter and ReplyActionHandler act on each of them before ActionHandler
    // receives it.
    val actions = ObservableStream.mergeOptional(
      menuActions,
      vm.refreshSignal.map { Optional<ThreadItem?>(null) }.toSharedLazy(),
      null,
      null
    ).filter(ReplyActionFilter).doOnNext(ReplyActionHandler(vm)).map(ReplyActionMapper)
    // Feeds the loading flags of both view-model tasks into LoadingCombiner.
    val loading = ObservableStream.zipTwo(vm.refreshStream.loading.toSharedLazy(), vm.postStream.loading.toSharedLazy(), LoadingCombiner)
    val errors = null
    // endregion

    replies.doOnNext(TitleUpdater(this)).subscribeOnNext(RepliesRenderer(this)).addTo(disposables)
    // These streams exist only for their side effects, so a bare subscribe is enough to start
    // them.
    likeResults.subscribe().addTo(disposables)
    edits.subscribe().addTo(disposables)
    deleteEvents.subscribe().addTo(disposables)
    topic.subscribeOnNext(TopicStateRenderer(this)).addTo(disposables)
    sort.subscribeOnNext(SortRenderer(this)).addTo(disposables)
    commentNavigation.subscribe().addTo(disposables)
    actions.subscribeOnNext(ActionHandler(this)).addTo(disposables)
    // The controller gets loading from requests, the empty state from the reply list and the
    // combined task loading flags, and no error stream.
    viewsHandler.bindRefreshState(requests.map(LoadingMapper), replies.map(EmptyMapper), loading, errors)
  }
  //endregion
}
