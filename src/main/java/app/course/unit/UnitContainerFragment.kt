/*
 * Hosts one child unit page (a BaseUnitFragment) and moves it through the phases idle, preloading,
 * displaying and destroyed. The container records its wanted phase in the view model's
 * currentPhase, and it reads the child's own phase from the child's state. In onViewCreated it
 * either reuses a child already registered under the course tag or removes all children. It then
 * merges refresh requests from phaseSubject with the view model's refresh relay, reduces each
 * result to a ViewState and renders it as download progress, an error or no-access page, or a
 * detail page. showChildFragment swaps each new page in and brings it to the phase of the
 * container or of the previous page. Phase requests made before attach are kept in pendingPhase
 * and applied in onAttach.
 */
package app.course.unit

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import app.course.unit.UnitContainerViewModel.ViewState
import app.rx.ObservableStream
import app.rx.toSharedIgnoringErrors
import app.rx.toSharedLazy
import app.ui.factory.SheetFactory
import app.util2.Logger
import ui.base.BaseFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitContainerBinding
import com.ixnolor.android.core.application.ui.MainActivity
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import download.DownloadError
import download.DownloadPhase
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitFragment
import unit.ui.BaseUnitFragment.LifecycleAction
import unit.ui.UnitState

internal class UnitContainerFragment : BaseFragment(R.layout.fragment_unit_container) {

	val binding by viewBinding(FragmentUnitContainerBinding::bind)
	val viewModel by viewModel<UnitContainerViewModel>(owner = { ViewModelOwner.from(this) })
	/**
	 * Last rendered state; lets keep-screen-on change only when the state changes, and is read by
	 * displayChild.
	 */
	var lastPhase: ViewState? = null

	/**
	 * True when onViewCreated found an existing child under fragmentTag with position above -1.
	 */
	var reusingChild: Boolean = false

	val logger by inject<Logger>()
	val childFactory by inject<SheetFactory>()

	/**
	 * Weak, so every phase method returns early once the child has been collected.
	 */
	var childRef = WeakReference<BaseUnitFragment>(null)
	/**
	 * Computed on first use and fixed afterwards, so the reuse lookup and every replace use the
	 * same tag; course id 42 gives "UNIT_42", no course gives "UNIT_-1".
	 */
	val fragmentTag = lazy {
		"UNIT_${viewModel.state.course?.id ?: -1}"
	}

	/**
	 * Each RefreshParams pushed here feeds refreshFlow; onViewCreated pushes the first one.
	 */
	internal val phaseSubject = PublishSubject.create<UnitContainerViewModel.RefreshParams>()
	var pendingPhase = PHASE_IDLE

	/**
	 * Defers to a BaseFragment parent and returns its answer; with no such parent it runs the base
	 * handling and reports the press as handled.
	 */
	override fun handleBackPress(): Boolean {
		return (parentFragment as? BaseFragment)?.handleBackPress() ?: run {
			super.handleBackPress()
			true
		}
	}

	fun destroyChild() {
		// Unlike preload and display, a destroy before attach is not kept as pending.
		if (!isAdded) return

		// Set before the child check, so a page swapped in later by showChildFragment is destroyed
		// as well.
		viewModel.currentPhase = PHASE_DESTROYED
		val child = childRef.get()

		if (child?.viewModel?.phase == PHASE_DESTROYED) return

		if (child != null) {
			if (child.getView() != null) {
				child.onUnitDestroy()
			} else {
				child.applyAction(LifecycleAction.DESTROY)
			}
		}
	}

	fun displayChild() {
		// The screen is kept on only while the last rendered state was Downloading.
		updateMainActivityBars(lastPhase is ViewState.Downloading)
		if (!isAdded) {
			pendingPhase = PHASE_DISPLAYING
			return
		}

		viewModel.currentPhase = PHASE_DISPLAYING
		val child = childRef.get() ?: return

		// An idle child is preloaded first; preloadChild may set currentPhase to preloading, so it
		// is set back to displaying. A child in any phase other than idle or preloading is left as
		// it is.
		if (child.viewModel.phase == PHASE_IDLE) {
			preloadChild()
			viewModel.currentPhase = PHASE_DISPLAYING
		} else if (child.viewModel.phase != PHASE_PRELOADING) {
			return
		}

		if (child.getView() != null) {
			child.onUnitDisplay()
		} else {
			child.applyAction(LifecycleAction.DISPLAY)
		}
	}

	fun updateMainActivityBars(enterFullscreen: Boolean) {
		// Only a resumed fragment changes the activity's keep-screen-on flag.
		if (!isResumed()) return

		(activity as? MainActivity)?.setKeepScreenOn(enterFullscreen)
	}

	fun preloadChild() {
		if (!isAdded) {
			// Records preloading only if no other phase is already pending.
			if (pendingPhase == PHASE_IDLE) {
				pendingPhase = PHASE_PRELOADING
			}
			return
		}

		// A pending phase applied in onAttach is not overwritten here.
		if (pendingPhase == PHASE_IDLE) {
			viewModel.currentPhase = PHASE_PRELOADING
		}
		val child = childRef.get() ?: return

		// Only an idle child is preloaded.
		if (child.viewModel.phase != PHASE_IDLE) return

		if (child.getView() != null) {
			child.onUnitPreload()
		} else {
			child.applyAction(LifecycleAction.PRELOAD)
		}
	}

	// Any failure while swapping the child is swallowed and reported as null.
	fun showChildFragment(fragment: BaseUnitFragment) = try {
		// At once: the new page's phase lives in its view model, which it has only once attached.
		childFragmentManager.commitNow {
			replace(R.id.container_unit, fragment, fragmentTag.value)
			setReorderingAllowed(true)
		}

		// childRef still names the old page here; no previous page, or a collected one, counts as
		// PHASE_NONE.
		val previousChild = childRef.get()
		val previousPhase = previousChild?.viewModel?.phase ?: PHASE_NONE

		childRef = WeakReference(fragment)

		// Runs if the container has not reached its target phase or a previous page existed, and
		// displaying wins over destroyed. Example: the previous page was displaying, so the new
		// one is displayed and the target becomes displaying.
		if (viewModel.currentPhase != viewModel.targetPhase || previousPhase != PHASE_NONE) {
			if (viewModel.currentPhase == PHASE_DISPLAYING || previousPhase == PHASE_DISPLAYING) {
				displayChild()
				viewModel.targetPhase = PHASE_DISPLAYING
			} else {
				if (viewModel.currentPhase == PHASE_DESTROYED || previousPhase == PHASE_DESTROYED) {
					destroyChild()
					viewModel.targetPhase = PHASE_DESTROYED
				}
			}
		}
		// Hides the spinner and the progress group and shows container_unit with the new page.
		setContentVisible(false)
		setProgressVisible(false)
		setLoadingGroupVisible(true)
	} catch (e: Throwable) {
		null
	}

	fun setProgressVisible(visible: Boolean) {
		binding.groupProgress.isVisible = visible
	}

	fun setContentVisible(visible: Boolean) {
		// Toggles the spinner, not the unit container.
		binding.progressSpinner.isVisible = visible
	}

	fun setLoadingGroupVisible(visible: Boolean) {
		binding.containerUnit.isVisible = visible
	}

	fun suspendChild() {
		if (!isAdded) return

		// A suspended page is recorded as preloaded, so a later displayChild can display it again.
		viewModel.currentPhase = PHASE_PRELOADING
		val child = childRef.get()

		if (child?.viewModel?.phase == PHASE_PRELOADING) return

		if (child != null) {
			if (child.getView() != null) {
				child.onUnitSuspend()
			} else {
				child.applyAction(LifecycleAction.SUSPEND)
			}
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Applies a phase requested while detached.
		if (pendingPhase != PHASE_IDLE) {
			viewModel.currentPhase = pendingPhase
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Start state: only the spinner is visible.
		setLoadingGroupVisible(false)
		setProgressVisible(false)
		setContentVisible(true)

		val validWrapper = childFragmentManager.findFragmentByTag(fragmentTag.value) as? BaseUnitFragment
		// A leftover child is reused only if its state holds a position above -1; it takes the
		// current position, and outside a download it is shown at once.
		if (validWrapper != null && validWrapper.viewModel.position > -1) {
			reusingChild = true
			validWrapper.position = viewModel.state.position
			childRef = WeakReference(validWrapper)

			if (viewModel.state.phase !is ViewState.Downloading) {
				setContentVisible(false)
				setProgressVisible(false)
				setLoadingGroupVisible(true)
			}
		} else {
			childFragmentManager.commitNow {
				// Otherwise every existing child is removed synchronously, so the later replace
				// starts from an empty container.
				childFragmentManager.fragments.forEach { remove(it) }
			}

			reusingChild = false
		}

		val refreshRequests = phaseSubject.toSharedLazy()
		val downloadRequests = viewModel.refreshRelay.toSharedIgnoringErrors()

		// The subscription is kept in disposables; each result is reduced to a ViewState before
		// rendering.
		disposables.add(
			viewModel.refreshFlow(ObservableStream.mergeOptional(refreshRequests, downloadRequests, null, null).asObservable())
				.toSharedLazy()
				.map { result -> viewModel.reduce(result) }
				.subscribeOnNext {
					// Compared by equality, so repeated equal states leave keep-screen-on alone.
					if (it != lastPhase) {
						updateMainActivityBars(it is ViewState.Downloading)
					}
					lastPhase = it

					when (it) {
						is ViewState.Downloading -> {
							val downloadState = it.progress
							setLoadingGroupVisible(false)

							// No progress data, or any status other than 6 or 11, shows the
							// spinner instead of the bar.
							if (downloadState != null) {
								val status = downloadState.phase
								// Statuses 6 and 11 show the progress bar; 11 is labelled as processing.
								if (status == 6 || status == 11) {
									setContentVisible(false)
									setProgressVisible(true)
									val downloadPhase = downloadState.phase
									binding.progressBar.progress = downloadState.progressPercent
									binding.textProgress.text =
										if (downloadPhase == 11) {
											getString(R.string.unit_processing)
										} else {
											getString(R.string.unit_downloading)
										}
								} else {
									setContentVisible(true)
									setProgressVisible(false)
								}
							} else {
								setContentVisible(true)
								setProgressVisible(false)
							}
						}
						is ViewState.Error -> {
							val error = it.error
							if (error is UnitContainerViewModel.DownloadOutcome.DownloadFailed) {
								// Each download phase picks a page from childFactory. Initial
								// swaps nothing: it shows the spinner and ends handling of this
								// emission.
								val item = when (val phase = error.downloadError) {
									DownloadPhase.Idle,
									DownloadPhase.Paused,
									DownloadPhase.Queued,
									DownloadPhase.Retrying,
									-> childFactory.createDividerItem()
									is DownloadPhase.Failed -> childFactory.createActionItem(phase.actionConfig)
									DownloadPhase.Downloading,
									DownloadPhase.Cancelled,
									DownloadPhase.Verifying,
									DownloadPhase.Completed,
									-> childFactory.createEmptyItem()
									DownloadPhase.Installing -> childFactory.createTitleItem()
									DownloadPhase.Finished -> childFactory.createCloseItem()
									DownloadPhase.Stopped -> childFactory.createInfoItem()
									DownloadPhase.Unknown -> childFactory.createHeaderItem()
									DownloadPhase.Initial,
									-> {
										setProgressVisible(false)
										setContentVisible(true)
										return@subscribeOnNext
									}
									DownloadPhase.Waiting -> childFactory.createSpacerItem()
								is DownloadError -> childFactory.createFooterItem()
								}

								showChildFragment(item)
							} else if (error == UnitContainerViewModel.DownloadOutcome.NotStarted) {
								showChildFragment(childFactory.createFooterItem())
							} else if (error == UnitContainerViewModel.DownloadOutcome.InProgress) {
								showChildFragment(childFactory.createEmptyItem())
							} else if (error == UnitContainerViewModel.DownloadOutcome.Completed) {
								showChildFragment(childFactory.createTitleItem())
							} else if (error == UnitContainerViewModel.DownloadOutcome.Unknown) {
								showChildFragment(childFactory.createDividerItem())
							}
						}
						is ViewState.NoAccess -> {
							// The no-access page is built from the state's access status.
							showChildFragment(childFactory.createSearchItem(it.accessStatus))
						}
						is ViewState.Placeholder -> {
						}
						is ViewState.Finished -> {
							val unit = it.unit
							val unitDownloadStatus = it.unitDownloadStatus
							val progress = viewModel.state.course

							// Without a course the footer page is shown; otherwise the detail page
							// gets the course, unit and download status.
							val childFragment = if (progress == null) {
								childFactory.createFooterItem()
							} else {
								childFactory.createDetailItem(courses.Course(progress, false), unit, unitDownloadStatus)
							}
							// Listener and position are set before showChildFragment attaches the
							// page.
							childFragment.onReadyListener = ConfigureSheetAction(progress, unit)
							childFragment.position = viewModel.state.position
							showChildFragment(childFragment)
						}
					}
				},
		)

		val initialParams = UnitContainerViewModel.RefreshParams(false, false)
		// Emitted after subscribing, since a PublishSubject does not replay to later subscribers
		// and an earlier emission would be lost.
		phaseSubject.onNext(initialParams)
	}

	/**
	 * Displays the page once the bar has moved to this page's unit (a page shown again, left
	 * suspended, is displayed only here) and sets up the bottom bar for it: the completion button
	 * and the countdown of a timed unit.
	 */
	fun updateCurrentUnit() {
		displayChild()
		val child = childRef.get() ?: return
		// Completion and unit state are refreshed only on a child with a view.
		if (child.getView() == null) return
		child.checkCompletion()
		child.refreshUnitState()
	}

	companion object {
		// Phase codes shared with the view model and the child unit fragments.
		private const val PHASE_NONE = 0
		/**
		 * PHASE_NONE marks only a missing previous page in showChildFragment; the others are real
		 * phases.
		 */
		private const val PHASE_IDLE = 1
		private const val PHASE_DISPLAYING = 2
		private const val PHASE_PRELOADING = 3
		private const val PHASE_DESTROYED = 4
	}
}

/**
 * The state of a unit page, which the container reads as the page's view model.
 */
private val BaseUnitFragment.viewModel: UnitState get() = state
