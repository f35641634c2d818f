/*
 * Hosts a child viewer fragment for one file and lets the user download that file through the
 * system DownloadManager or open its URL. The reactive pipelines built in onViewCreated choose
 * when a viewer is shown: detailsA loads one from selected details, detailsB reloads it from the
 * stored state.details, and a true writePermissionResult starts a download. The download path runs
 * checkPermissionAndDownload, then startDownload, then shows a ribbon whose dismiss listener
 * re-enables the button. The downloadDisabled, returnFromSettings and details flags live in the
 * view model state, so onViewCreated and onResume rebuild the button and listener from them after
 * the view is recreated.
 */
package app.fileviewer

import android.Manifest
import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.core.content.ContextCompat
import app.audio.recorder.UrlOpener
import app.course.unit.UnitContainerViewModel.RefreshParams
import app.player.controls.VideoAndAudioFragment
import app.quiz.bridge.ResultStreamProvider
import io.reactivex.rxjava3.subjects.PublishSubject
import app.rx.ObservableStream
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.toSharedIgnoringErrors
import app.rx.toSharedLazy
import app.unitinfo.UnitInfoMessageFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnifiedFileViewerBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import mediaui.CameraController
import mediaui.Dialog
import mediaui.Dialog.DialogBuilder
import mediaui.DialogPresenter
import mediaui.DialogPresenter.SelectableDialog.DialogOption
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import unit.ui.BaseUnitFragment

/**
 * Shows a file in an embedded viewer and lets the user download it.
 */
class FileViewerFragment : BaseFragment(R.layout.fragment_unified_file_viewer) {
    private val binding by FragmentViewBindingDelegate(this, FragmentUnifiedFileViewerBinding::bind)

    /**
     * [WritePermissionsViewModel] instance persisting through rotation changes.
     */
    internal val viewModel by viewModel<WritePermissionsViewModel>()

    private val viewerManager by inject<ResultStreamProvider>()

    private val dialogManager by inject<DialogPresenter>()

    private val permissionHelper by inject<CameraController>()

    private val ribbonBuilder by inject<DialogBuilder>()

    private var ribbon: Dialog? = null

    /**
     * Weak reference to the viewer currently shown, so back press can suspend and destroy it
     * without this fragment keeping it reachable.
     */
    private var viewerRef = WeakReference<BaseUnitFragment>(null)

    /**
     * Computed once, on first use, from the details name at that moment: "report.pdf" gives
     * "VIEWER_report.pdf", and null details give "VIEWER_0"; later name changes leave it
     * unchanged.
     */
    private val viewerTag by lazy {
        "VIEWER_" + (viewModel.state.details?.name ?: 0)
    }

    /**
     * Fed by a video or audio viewer's error callback, and merged into detailsB so the viewer can
     * be reloaded.
     */
    private val returnFromSettings = PublishSubject.create<Unit>()

    /**
     * Emits every value passed to setDownloadEnabled: true when the button becomes enabled, false
     * when it is disabled.
     */
    internal val downloadResults = PublishSubject.create<Boolean>()

    /**
     * Pops the router before suspending and destroying the viewer, and returns true so the back
     * press counts as handled.
     */
    override fun handleBackPress(): Boolean {
        router.pop()
        viewerRef.get()?.onUnitSuspend()
        viewerRef.get()?.onUnitDestroy()
        return true
    }

    /*  Setup and control section */

    private fun showViewer(fragment: FileViewerFragment, viewer: BaseUnitFragment) {
        // The bottom toolbar is hidden only for UnitInfoMessageFragment viewers.
        fragment.binding.toolbarBottom.visibility = if (viewer is UnitInfoMessageFragment) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // commitNow runs the replace at once, so the viewer is attached before onUnitPreload and
        // onUnitDisplay are called below.
        fragment.childFragmentManager
                .beginTransaction()
                .replace(fragment.binding.container.id, viewer, fragment.viewerTag)
                .setReorderingAllowed(true)
                .commitNow()

        fragment.viewerRef = WeakReference<BaseUnitFragment>(viewer)
        viewer.onUnitPreload()
        // After display, video and audio viewers get an error callback that pushes onto
        // returnFromSettings, which detailsB turns into a reload when getDownloadable allows it.
        viewer.onUnitDisplay()
        (viewer as? VideoAndAudioFragment)?.onErrorCallback = {
            fragment.returnFromSettings.onNext(Unit)
        }
    }

    /**
     * Disables the button first, so repeated taps cannot enqueue again until the ribbon's dismiss
     * listener re-enables it.
     */
    private fun startDownload() {
        setDownloadEnabled(enabled = false)
        // null when the download request failed with an exception
        val id: Boolean? = runCatching {
            // Stays false when the context, the details or the DownloadManager service is null; an
            // exception from parsing, building or enqueuing makes the whole result null instead.
            var enqueued = false
            context?.let { titleContext ->
                viewModel.state.details?.let { details ->
                    Uri.parse(details.url)
                            .let { uri ->
                                DownloadManager.Request(uri)
                                        .setTitle(details.name)
                                        .setDescription(getString(R.string.attachment_download_started))
                                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                                                           details.name)
                                        .let { request ->
                                            ContextCompat.getSystemService(titleContext, DownloadManager::class.java)
                                                    ?.enqueue(request)
                                                    ?.let { enqueued = true }
                                        }
                            }
                }
            }
            enqueued
        }.getOrNull()

        // The dismiss listener is held by the injected builder, so it reaches this fragment only
        // through a weak reference.
        val fragmentRef = WeakReference<FileViewerFragment>(this)

        ribbonBuilder.setOnDismissListener {
            fragmentRef.get()?.apply {
                if (binding.buttonDownload.isAttachedToWindow) {
                    setDownloadEnabled(enabled = true)
                }
            }
        }

        // Only a completed enqueue gives true; both false and null show the error ribbon, e.g. a
        // missing context gives false and a throwing request gives null.
        ribbon = if (id == true) {
            ribbonBuilder.create(getString(R.string.unified_file_viewer_download_started),
                                 R.drawable.ic_ribbon_completed)
        } else {
            ribbonBuilder.create(getString(R.string.error_download_manager_uri), R.drawable.ic_ribbon_not_passed)
        }
    }

    /**
     * Checks for write permissions on APIs lower than [Build.VERSION_CODES.Q]; from that API on the download starts
     * directly.
     * */
    private fun checkPermissionAndDownload() {
        // From Q onward the download starts with no permission check; below Q it starts only when
        // canOpen returns true for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || permissionHelper.canOpen(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload()
        } else {
            // When hasPermission is true, addAttachment gets the view model's channelId; otherwise
            // the permissions dialog offers Cancel or App Settings.
            if (permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionHelper.addAttachment(viewModel.channelId, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                dialogManager.createDialog(message = getString(R.string.unified_file_viewer_permission_error),
                                           title = getString(R.string.error_permissions_title),
                                           id = DIALOG_PERMISSIONS,
                                           options = listOf(DialogOption(id = BUTTON_CANCEL,
                                                                         text = getString(R.string.dialog_action_cancel)),
                                                            DialogOption(id = BUTTON_APP_SETTINGS,
                                                                         text = getString(
                                                                                 R.string.dialog_action_app_settings))))
            }
        }
    }

    /**
     * Public entry that reruns the same permission check and download.
     */
    fun reload() = checkPermissionAndDownload()

    /**
     * Keeps the stored flag, the button and downloadResults in step; the stored flag lets
     * onViewCreated restore the button after recreation.
     */
    private fun setDownloadEnabled(enabled: Boolean) {
        viewModel.state.downloadDisabled = !enabled
        binding.buttonDownload.isEnabled = enabled
        downloadResults.onNext(enabled)
    }

    /*  Lifecycle section */

    override fun onPause() {
        super.onPause()
        // A ribbon dismissed while paused then runs a no-op instead of touching this fragment's
        // views.
        ribbonBuilder.setOnDismissListener { /* empty */ }
    }

    override fun onResume() {
        super.onResume()
        // Puts back the dismiss listener replaced in onPause while the button is still disabled.
        if (viewModel.state.downloadDisabled) {
            val fragmentRef = WeakReference<FileViewerFragment>(this)
            ribbonBuilder.setOnDismissListener {
                fragmentRef.get()?.apply {
                    if (binding.buttonDownload.isAttachedToWindow) {
                        setDownloadEnabled(enabled = true)
                    }
                }
            }
        }
        // The flag is cleared here, so it is acted on once, and the download starts only if
        // canOpen now returns true.
        if (viewModel.state.returnFromSettings) {
            viewModel.state.returnFromSettings = false
            if (permissionHelper.canOpen(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startDownload()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarTop.leftButton.setOnClickListener { handleBackPress() }
        binding.buttonDownload.setOnClickListener { checkPermissionAndDownload() }
        binding.buttonOpen.setOnClickListener {
            // Opens the details URL with the clicked view's context; nothing happens when details
            // or the URL is null.
            viewModel.state.details?.url?.let { url -> UrlOpener.ViewIntentUrlOpener(it.context).openUrl(url) }
        }
        // Only App Settings on the permissions dialog sets the flag read in onResume and calls
        // release; Cancel does nothing.
        dialogManager.setOnOptionSelected { dialog, button ->
            if (dialog.dialogId == DIALOG_PERMISSIONS && button.id == BUTTON_APP_SETTINGS) {
                viewModel.state.returnFromSettings = true
                permissionHelper.release()
            }
        }
        // Restores the button from the view model's state and emits that state on downloadResults.
        setDownloadEnabled(enabled = !viewModel.state.downloadDisabled)
        // A single RefreshParams(false, false) emission drives both detailsA and detailsB.
        val refreshDetailsCache = ObservableStream.just(RefreshParams(false, false))
        val fCache = returnFromSettings.toSharedLazy()
        // Maps the params through selectWritePermissions, keeps results passing getShowPrompt and
        // calls clearShouldOpenAppDetailsFirstAppearance for each one kept.
        val detailsA = refreshDetailsCache
                .map(viewModel::selectWritePermissions)
                .filter(viewModel::getShowPrompt)
                .doOnNext(viewModel::clearShouldOpenAppDetailsFirstAppearance)
        // Merges returnFromSettings emissions with params that pass opening, keeps those passing
        // getDownloadable and calls markFileAsDownloaded for each one kept.
        val detailsB = ObservableStream.mergeOptional(fCache, refreshDetailsCache.filter(viewModel::opening).map { Unit })
                .filter(viewModel::getDownloadable)
                .map { Unit }
                .doOnNext(viewModel::markFileAsDownloaded)
        // Shares writePermissionResult with its errors ignored, so an error does not reach the
        // subscriber below.
        val compatDetails = viewModel.writePermissionResult.toSharedIgnoringErrors { }

        // Non-null values are cast to FileDetails; the viewer from viewerManager.load is shown and
        // the toolbar takes the file name.
        detailsA
                .filter { it.value != null }
                .map { it.value!! as WritePermissionsViewModel.FileDetails }
                .subscribeOnNext { details ->
                    showViewer(this, viewerManager.load(details))
                    binding.toolbarTop.title = details.name
                }.addTo(disposables)
        // Reloads the viewer from the stored details through loadFileDetails; it does nothing when
        // the details are null.
        detailsB
                .subscribeOnNext { viewModel.state.details?.let { showViewer(this, viewerManager.loadFileDetails(it)) } }
                .addTo(disposables)
        // A true result calls startDownload directly, without going through
        // checkPermissionAndDownload.
        compatDetails.subscribeOnNext { if (it) startDownload() }.addTo(disposables)
    }

    companion object {
        /**
         * Dialog id compared in the option handler to recognise the permissions dialog.
         */
        private const val DIALOG_PERMISSIONS = "DialogPermissions"

        const val BUTTON_CANCEL = "ButtonCancel"

        const val BUTTON_APP_SETTINGS = "ButtonAppSettings"
    }
}
