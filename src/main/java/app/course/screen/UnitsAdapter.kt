/*
 * Shows a list of UnitState entries in a RecyclerView, drawing pinned entries as section dividers
 * and the rest as unit rows. setUnits diffs the current list against the new one on an IO
 * coroutine, then swaps units and dispatches the diff on the main thread. A call that arrives
 * while a diff job runs stores only its list in deferredUnits, which is applied after the running
 * job finishes. Each unit row subscribes to its unit's download flow on the main-thread scheduler
 * and adds that subscription to the caller's compositeDisposable. Click and long-click handling
 * goes to listener objects that receive the adapter, and the public subjects carry unit events
 * outward.
 */
package app.course.screen

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model3.CompletionState
import app.model3.ContentType
import com.ixnolor.android.application.databinding.ItemUnitBinding
import com.ixnolor.android.application.databinding.ItemUnitDividerBinding
import app.util.inflate
import concurrent.schedulers.AuthRepository
import adapter.BaseAdapter
import com.ixnolor.android.application.R
import app.course.screen.CourseViewModel.UnitItemAndIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediaui.ProgressIndicator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import unitstate.UnitState
import java.lang.ref.WeakReference

/**
 * The fragment goes only to BaseAdapter. compositeDisposable belongs to the caller and collects
 * every row's download subscription, so clearing it stops updates for all rows.
 */
internal class UnitsAdapter(
    fragment: Fragment,
    private val compositeDisposable: CompositeDisposable,
) : BaseAdapter<RecyclerView.ViewHolder>(fragment), KoinComponent {

    /**
     * Used only for its mainThread() scheduler, on which row download updates are observed.
     */
    private val unifiedApi by inject<AuthRepository>()
    /**
     * Read through isNetworkUsable each time a view holder is constructed.
     */
    private val connectivityChecker by inject<ProgressIndicator>()
    /**
     * Diff jobs from setUnits run in this scope on the IO dispatcher. The adapter creates the
     * scope itself.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO)

    /**
     * Backs the item count, ids, view types and binding. setUnits replaces it on the main thread
     * just before dispatching the diff, and assigning it directly sends no change notification.
     */
    var units: List<UnitState> = listOf()

    /**
     * For each position of the latest list, holds the closest pinned unit at or before that
     * position, or null when no pinned unit comes before it.
     */
    private var unitsByPosition: Map<Int, UnitState?> = mapOf()

    /**
     * Compared against each unit's unitId in onBindViewHolder to mark the last viewed row.
     */
    private var highlightedUnitId: Int? = null

    val unitClickSubject: PublishSubject<UnitItemAndIndex> = PublishSubject.create()

    val unitActionSubject: PublishSubject<UnitItemAndIndex> = PublishSubject.create()
    val unitActionEvents = unitActionSubject.hide()

    /**
     * Controls whether rows accept clicks. Like highlightedUnitId, it takes effect on the next
     * bind, not on rows already on screen.
     */
    private var enabled = true

    /**
     * Non-null while a diff job may be running, and setUnits treats a completed job the same as no
     * job. deferredUnits keeps only the newest list offered during that time, so any lists in
     * between are dropped.
     */
    private var pendingUpdateJob: Job? = null
    private var deferredUnits: List<UnitState>? = null

    init {
        // Saved scroll state is held back until setUnits has applied a list and switched the
        // policy to ALLOW. Stable ids let RecyclerView match rows across updates by unitId.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return units.size
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions get -1, which RecyclerView uses for no id. Pinned dividers take
        // their ids from unitId like any other unit.
        return units.getOrNull(position)?.unitId?.toLong() ?: -1
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list fall back to the unit row type.
        val unit = units.getOrNull(position)
        // 1: 섹션 구분자, 0: 유닛
        return if (unit != null && unit.isPinned) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 1 gets a unit row, matching the two values getItemViewType returns.
        return if (viewType == 1) {
            val inflated = parent.inflate(R.layout.item_unit_divider, false)
            DividerViewHolder(inflated, ItemUnitDividerBinding.bind(inflated))
        } else {
            val inflated = parent.inflate(R.layout.item_unit, false)
            UnitViewHolder(inflated, ItemUnitBinding.bind(inflated))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position beyond the current list binds nothing and leaves the holder as it was.
        val unit = units.getOrNull(position) ?: return

        // 섹션 구분자 처리
        if (unit.isPinned) {
            // The cast holds because getItemViewType returns 1 exactly for pinned units, so a
            // pinned unit always arrives with a DividerViewHolder.
            with(holder as DividerViewHolder) {
                val isFirstPinned = position == 0

                binding.textTitle.apply {
                    text = unit.title
                    // An empty title hides the label instead of leaving a blank line.
                    isVisible = unit.title.isNotEmpty()
                }

                // First pinned은 여백 없애기
                if (isFirstPinned) {
                    binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 0 }
                    binding.sectionDivider.isVisible = false
                }
            }

        } else {
            with(holder as UnitViewHolder) {
                val itemIsHighlighted = unit.unitId == highlightedUnitId

                // 셀 업데이트시 다운로드 상태 동기화해 주기
                if (pendingLoad?.isDisposed == true || loadedUnitId != unit.unitId) {
                    pendingLoad?.dispose()

                    // A unit without kind leaves pendingLoad null, and stream errors go to the
                    // empty handler. The consumer gets this bind's position and highlight, and
                    // later rebinds of the same unit keep that consumer with those values.
                    pendingLoad = unit.kind?.downloadFlow
                        ?.observeOn(unifiedApi.mainThread())
                        ?.subscribe(
                            UnitUpdateConsumer(this, unit, position, itemIsHighlighted), {}
                        )

                    val disposeable = pendingLoad
                    if(disposeable != null) {
                        // Disposing an earlier subscription above does not remove it from
                        // compositeDisposable. Entries stay there until the owner clears or
                        // disposes the composite.
                        compositeDisposable.add(disposeable)
                    }

                    loadedUnitId = unit.unitId
                }

                // Binding runs on every call, whether or not the subscription was renewed, so the
                // row shows the unit's current fields at once.
                bindUnit(unit, itemIsHighlighted)

                with(binding.root) {
                    // With enabled false, no new click listener is set. A listener from an earlier
                    // bind may still be attached, but it cannot fire on a disabled, non-clickable
                    // view.
                    isClickable = enabled
                    isEnabled = enabled

                    if (enabled) {
                        setOnClickListener(UnitClickListener(this@UnitsAdapter, unit, position))
                    }

                    // The long-click listener is set in both states and is given the enabled flag.
                    setOnLongClickListener(
                        UnitLongClickListener(unit, enabled, this@UnitsAdapter, position)
                    )
                }
            }
        }
    }

    fun setUnits(newUnits: List<UnitState>, highlightedUnitId: Int?, enabled: Boolean) {
        // Each call holds back state restoration again until this update has been dispatched.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT

        // pendingUpdateJob의 라이프사이클은 어댑터에 종속되지 않기에 아래에서 WeakReference를 따로 생성해서 사용하게 된다.
        val weakAdapter = WeakReference(this)

        // These are stored before the busy check, so even a deferred call updates highlight and
        // enabled for later binds.
        this.highlightedUnitId = highlightedUnitId
        this.enabled = enabled

        // 현재 업데이트 중이면 대기열에 저장
        if (pendingUpdateJob != null && pendingUpdateJob?.isCompleted != true) {
            deferredUnits = newUnits
            return
        }

        // units is swapped on the main thread, so getItemCount keeps reporting the old size
        // until dispatchUpdatesTo runs on the main thread.
        val oldList = this.units

        // 계산을 백그라운드에서 한다. 다음줄에서 백그라운드 스레드에 코루틴에서 시작하는 것.
        pendingUpdateJob = viewModelScope.launch {
            // detectMoves is true, so reordered units become move events instead of remove and
            // insert pairs.
            val diffResult = DiffUtil.calculateDiff(UnitDiffCallback(oldList, newUnits), true)

            // unitsByPosition 계산
            val newUnitsByPosition: MutableMap<Int, UnitState?> = mutableMapOf()
            // This fold reads newUnits, as the units field is still the old list, and writes
            // unitsByPosition from the IO thread.
            newUnits.foldIndexed<UnitState, UnitState?>(null) { index, lastPinnedUnit, unit ->
                    val newLastPinnedUnit = if (unit.isPinned) unit else lastPinnedUnit
                    // Example: pinned A, then b, c, pinned D, e gives 0 to A, 1 to A, 2 to A, 3 to
                    // D, 4 to D. Units before the first pinned one map to null.
                    newUnitsByPosition[index] = newLastPinnedUnit
                    newLastPinnedUnit
                }
            // Assigned before the main-thread swap, so for a moment it describes the new list
            // while units still holds the old one.
            unitsByPosition = newUnitsByPosition

            withContext(Dispatchers.Main) {
                // If the adapter has been garbage-collected, nothing is applied and the deferred
                // list is not processed.
                val self = weakAdapter.get() ?: return@withContext
                self.units = newUnits
                // Swapping units and dispatching in the same main-thread step keeps getItemCount
                // in line with the notifications RecyclerView receives.
                diffResult.dispatchUpdatesTo(self)

                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
                // This update is done: a deferred list starts the next one instead of waiting again.
                self.pendingUpdateJob = null

                // complete any updates that might need to be done.
                self.deferredUnits?.let {
                    // Calling setUnits again resets highlightedUnitId to null and enabled to true,
                    // replacing the values stored by the call that deferred this list. The new job
                    // diffs against the list just applied.
                    self.setUnits(it, null, true)
                    self.deferredUnits = null
                }
            }
        }
    }

    /**
     * Compares only the two given lists. Adapter state is used only through typeCategory and
     * statusIndex.
     */
    inner class UnitDiffCallback(
        private val oldUnits: List<UnitState>,
        private val newUnits: List<UnitState>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldUnits.size
        }

        override fun getNewListSize(): Int {
            return newUnits.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A missing new item reports unchanged and a missing old item reports changed.
            // DiffUtil passes positions within the list sizes, so these act only as guards.
            val newItem = newUnits.getOrNull(newItemPosition) ?: return true
            val oldItem = oldUnits.getOrNull(oldItemPosition) ?: return false

            // 다운로드 상태의 예외적인 경우는 아래 조건들만 만족할 경우 true를 반환한다.
            val isSameContent = oldItem.completedFlag == newItem.completedFlag
                    && typeCategory(oldItem.contentType) == typeCategory(newItem.contentType)
                    && statusIndex(oldItem.attemptStatus) == statusIndex(newItem.attemptStatus)
                    && newItem.flagPrevious == newItem.markedFlag
                    && newItem.kind?.progress?.phase == newItem.kind?.progress?.previousPhase
                    && newItem.visible == oldItem.visible

            // Title and autoGraded are not compared, and values are grouped. For example,
            // incomplete to pending maps both to 0, and webpage to document maps both to 2, so
            // such changes do not rebind the row.
            if (isSameContent) {
                return true
            }

            val kind = newItem.kind?.progress
            // A null progress counts as phase 0, so this branch needs phase exactly 7.
            if (kind?.phase ?: 0 == 7) {
                newItem.kind?.progress?.phase = kind?.phase ?: 0
            }

            return false
        }

        /**
         * Two missing items compare as equal because null equals null.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newItem = newUnits.getOrNull(newItemPosition)
            val oldItem = oldUnits.getOrNull(oldItemPosition)

            // unitId가 같으면 같은 아이템으로 본다.
            return oldItem?.unitId == newItem?.unitId
        }
    }

    /**
     * 객체의 다양한 타입을 카테고리로 그룹화해준 것.
     */
    private fun typeCategory(contentType: ContentType): Int {
        // The when covers every ContentType, so adding an enum constant requires a branch here and
        // in the icon choice in bindUnit.
        return when (contentType) {
            ContentType.unknown,
            ContentType.webpage,
            ContentType.iframe,
            ContentType.iframe_online_only,
            ContentType.document,
            ContentType.unit,
            ContentType.wistia,
            ContentType.instructor,
            ContentType.tincan,
            ContentType.slideshare,
            ContentType.prezi,
            ContentType.google_doc,
            ContentType.image,
            ContentType.h5p -> 2

            ContentType.video,
            ContentType.audio,
            ContentType.audio_legacy,
            ContentType.youtube,
            ContentType.vimeo -> R.drawable.ic_unit_multimedia

            ContentType.test,
            ContentType.survey,
            ContentType.assignment -> 0

            ContentType.scorm -> 1
        }
    }

    /**
     * 객체의 상태값을 카테고리로 그룹화해준 것.
     */
    private fun statusIndex(status: CompletionState): Int {
        // Four of the six states share group 0, so moving among unknown, incomplete, pending and
        // not_attempted does not by itself count as a content change.
        return when (status) {
            CompletionState.unknown,
            CompletionState.incomplete,
            CompletionState.pending,
            CompletionState.not_attempted -> 0

            CompletionState.completed -> 1
            CompletionState.failed -> 2
        }
    }

    private fun isNetworkUsable(): Boolean {
        // True only when the indicator is both visible and loading.
        return connectivityChecker.isVisible && connectivityChecker.isLoading
    }

    inner class UnitViewHolder(
        view: View,
        val binding: ItemUnitBinding
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The current download subscription for the unit this holder shows. onBindViewHolder
         * replaces it when the bound unit changes.
         */
        var pendingLoad: Disposable? = null

        /**
         * The unitId the subscription belongs to, compared on each bind to detect a recycled
         * holder.
         */
        var loadedUnitId: Int? = null

        init {
            // Evaluated once, when the holder is created, so a recycled holder keeps that
            // visibility. Unit rows show the divider when isNetworkUsable is true, and divider
            // rows show it when false.
            binding.sectionDivider.isVisible = isNetworkUsable()
        }

        fun bindUnit(
            unit: UnitState,
            highlight: Boolean
        ) {

            // apply state updates
            val kind = unit.kind?.progress
            // A unit without progress is treated as phase 0, which rules out the progress bar
            // below.
            val phase = kind?.phase ?: 0
            val isPhase7 = phase == 7
            val downloadInProgress = unit.markedFlag && !isPhase7
            // Example: phase 3, running, 40 percent and not completed shows the bar at 40. The
            // same unit at 0 percent falls through to the spinner when markedFlag is set,
            // otherwise both views are hidden.
            if (!isPhase7 && kind != null && kind.phase != 0 && unit.kind?.isRunning == true
                && kind.progressPercent != 0 && unit.completedFlag != true
            ) {
                binding.imageLoading.isInvisible = true
                binding.progressBar.isVisible = true
                binding.progressBar.progress = kind.progressPercent
            } else if (downloadInProgress) {
                (binding.imageLoading.drawable as? AnimationDrawable)?.start()

                binding.imageLoading.isVisible = true
                binding.progressBar.isInvisible = true
            } else {
                binding.imageLoading.isInvisible = true
                binding.progressBar.isInvisible = true
                binding.root.clearAnimation()
                // if we did have an animation then lets cancel it
                binding.root.animation?.cancel()
            }

            if(kind?.phase ?: 0 == 7) {
                binding.imageLoading.isInvisible = true
                binding.progressBar.isInvisible = true
            }

            // The offline badge needs a completed download, markedFlag unset and a visible unit.
            binding.imageAvailableOffline.isVisible =
                unit.completedFlag == true && !unit.markedFlag && unit.visible

            val imageResId = when {
                // takeIf yields null unless phase is exactly 7. So a marked unit gets the default
                // icon in every phase but 7, ahead of the completion and type checks.
                unit.markedFlag && kind?.phase?.takeIf { it == 7 } == null -> R.drawable.ic_unit_default
                unit.attemptStatus == CompletionState.completed -> R.drawable.ic_status_completed
                else -> when (unit.contentType) {
                    ContentType.video,
                    ContentType.audio,
                    ContentType.audio_legacy,
                    ContentType.youtube,
                    ContentType.vimeo -> R.drawable.ic_unit_multimedia
                    ContentType.test,
                    ContentType.survey,
                    ContentType.assignment -> R.drawable.ic_unit_type_test_survey
                    ContentType.scorm -> R.drawable.ic_unit_type_scorm
                    ContentType.unknown,
                    ContentType.webpage,
                    ContentType.iframe,
                    ContentType.iframe_online_only,
                    ContentType.document,
                    ContentType.unit,
                    ContentType.wistia,
                    ContentType.instructor,
                    ContentType.tincan,
                    ContentType.slideshare,
                    ContentType.prezi,
                    ContentType.google_doc,
                    ContentType.image,
                    ContentType.h5p -> R.drawable.ic_unit_type_general
                }
            }
            binding.imageUnitType.setImageResource(imageResId)

            binding.textTitle.text = unit.title
            // Only a completed attempt on a unit whose completedFlag is true gets the completed
            // color. Every other combination uses the downloaded color.
            binding.textTitle.setTextColor(ResourcesCompat.getColor(
                binding.root.context.resources,
                if (unit.attemptStatus == CompletionState.completed && unit.completedFlag == true) {
                    R.color.unit_title_status_completed
                } else {
                    R.color.unit_title_status_downloaded
                },
                binding.root.context.theme
            ))

            // The subtitle shows whenever either flag is false.
            binding.textSubtitle.isGone = unit.visible && unit.autoGraded

            // When both flags are false, the visibility message wins because it is checked first.
            // The else case sets an empty string on the already hidden view.
            binding.textSubtitle.text = when {
                !unit.visible -> R.string.unit_cannot_be_made_available_offline
                !unit.autoGraded -> R.string.unit_cannot_be_completed_offline
                else -> null
            }?.let { binding.textSubtitle.context.getString(it) } ?: ""

            // Follows the highlight that onBindViewHolder computed from highlightedUnitId.
            binding.lastViewedIndicator.isVisible = highlight
        }
    }

    /**
     * Divider rows have no subscriptions or listeners. Title and top-margin handling happens in
     * onBindViewHolder.
     */
    inner class DividerViewHolder(
        view: View,
        val binding: ItemUnitDividerBinding
    ) : RecyclerView.ViewHolder(view) {

        init {
            // The reverse of the unit row rule. onBindViewHolder also hides this divider for the
            // pinned unit at position 0.
            binding.sectionDivider.isVisible = !isNetworkUsable()
        }
    }
}
