/*
 * Drives the assignment page through Rx subjects wired in onViewCreated. The reply type buttons
 * publish an editing state that the model records and the page redraws. Camera permission answers
 * arrive on an event bus topic unique to this page. Reply and send taps pass the blank-text and
 * content checks, upload, merge with the model's own results and run through getUnit, whose result
 * closes the page. Subscriptions and the bus listener are released in onDestroyView, so each new
 * view registers a fresh set. Without the unit's info in the model's state, every status flag is
 * false and the text loads empty.
 */
package app.assignment

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import app.model3.CompletionState
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentAssignmentBinding
import com.ixnolor.android.core.platform.util.EventBus
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import mediaui.CameraController
import mediaui.DelayedRunnable
import mediaui.WebViewController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitPageFragment
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The assignment unit's page: the assignment's text, its grade status, and the learner's reply by
 * text, by a picked file, by a photo or video from the camera, or by an audio recording. A reply is
 * sent once it has content; a sent reply closes the page and has the unit container reload it.
 */
class AssignmentFragment : BaseUnitPageFragment(R.layout.fragment_assignment) {

    companion object {
        /**
         * The unit's info is put into the page's model once the page has its view.
         */
        fun newInstance(unitInfo: AssignmentContentModel.UnitInfo) = AssignmentFragment().apply {
            pendingAction = StateRestorer(this, unitInfo)
        }
    }

    val viewModel by viewModel<AssignmentViewModel>()
    override val state: AssignmentViewModel get() = viewModel
    val binding: FragmentAssignmentBinding by FragmentViewBindingDelegate(this, FragmentAssignmentBinding::bind)
    val mediaController: CameraController by inject()
    private val eventBus: EventBus by inject()
    private val webViewUtil: WebViewController by inject()

    /**
     * The random suffix keeps permission answers for one page instance from reaching another.
     */
    private val cameraPermissionTopic = "AssignmentCameraPermission" + UUID.randomUUID()
    /**
     * Kept so onDestroyView can unregister it; null before the view is created.
     */
    private var cameraPermissionListener: UUID? = null

    /** The recording in the recorder: its file and whether it may be sent. */
    val audioFileStateSubject: PublishSubject<AudioFileAndState> = PublishSubject.create()
    /** Closes the open sheet. */
    val dismissSubject: PublishSubject<Unit> = PublishSubject.create()
    /** A tap on reply or send. */
    val replyEvents: PublishSubject<Unit> = PublishSubject.create()
    private val editingStates = PublishSubject.create<EditingState>()
    /**
     * Fed by the bus listener with the permission answer.
     */
    private val cameraPermission = PublishSubject.create<Boolean>()

    /** Set when the reply controls are shown over the grade status, so their first change animates. */
    var isPreviewVisible = false
    var submitted = false
    /**
     * Set from the unit's completion status in onViewCreated; at most one of the three is true.
     */
    val isCompleted = MutableStateFlow(false)
    val isFailed = MutableStateFlow(false)
    val isPending = MutableStateFlow(false)

    /**
     * Each read searches the current view, so these are null when there is no view.
     */
    val replyButton: Button? get() = view?.findViewById(R.id.reply_button)
    val cancelButton: View? get() = view?.findViewById(R.id.cancel_button)
    val loadingIndicator: ImageView? get() = view?.findViewById(R.id.loading_indicator)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = viewModel.state.unitInfo
        // E.g. a pending status sets only isPending, which later selects PendingTypeProvider.
        isCompleted.value = info?.completionStatus == CompletionState.completed
        isFailed.value = info?.completionStatus == CompletionState.failed
        isPending.value = info?.completionStatus == CompletionState.pending
        // With no web view in the state, the assignment text is not shown.
        viewModel.state.webView?.let { webView ->
            webViewUtil.addToContainer(webView, binding.assignmentText)
            // No base URL is given; missing text loads an empty page.
            webView.loadDataWithBaseURL(null, info?.assignmentText ?: "", "text/html", "UTF-8", null)
        }
        // Handlers built from this reference hold the page only weakly.
        val weakThis = WeakReference(this)
        // The first value the topic carries becomes the permission answer.
        cameraPermissionListener = eventBus.register(cameraPermissionTopic) { cameraPermission.onNext(it.values.firstOrNull().toBoolean()) }

        val setType = ReplyTypeSetter(viewModel)
        val showType = ReplyStateObserver(weakThis)
        val permissionResponse = ReplyCompletionMapper(viewModel)
        val onPermission = ReplyPermissionHandler(weakThis)
        val hasContent = ReplySubmitValidator(viewModel)
        val upload = ReplyUploadMapper(viewModel)
        val close = ReplyDismissHandler(weakThis)
        val showLoading = VisibilityToggler(weakThis)
        val showReply = ReplyVisibilityObserver(weakThis)
        val recording = ReplyRecordingStateHandler(this)
        // All subscriptions go into disposables. A reply tap runs hasContent only when acceptReply
        // has passed. The upload's result, or nothing when there is none, merges with the model's
        // resultSubject, so a result from either source goes through getUnit and closes the page.
        // The loading state feeds both VisibilityToggler and ReplyVisibilityObserver.
        disposables.addAll(
            audioFileStateSubject.subscribe(ReplyRecordingSetter(viewModel)),
            editingStates.map { setType.invoke(it) }.subscribe { showType.invoke(it) },
            cameraPermission.map { permissionResponse.invoke(it) }.subscribe { onPermission.invoke(it) },
            replyEvents.filter { acceptReply() && hasContent.invoke(Unit) }
                .flatMap { upload.invoke(Unit)?.asObservable() ?: Observable.empty() }
                .mergeWith(viewModel.resultSubject)
                .let { viewModel.getUnit(it) }
                .subscribe { close.invoke(Unit) },
            viewModel.getUnit.loading.subscribe { showLoading(it) },
            viewModel.getUnit.loading.subscribe { showReply.invoke(it) },
            binding.playerRecorderView.recordingActiveDriver.subscribeOnNext { recording.invoke(it) }
        )
        // A type button only sets the editing state; the file button also asks for documents,
        // images, video or audio, answered on the model's topic.
        binding.buttonText.setOnClickListener { startEditing(TextTypeProvider) }
        binding.buttonFile.setOnClickListener {
            startEditing(FileTypeProvider)
            mediaController.addFiles(viewModel.eventTopic, "application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "image/*", "video/*", "audio/*")
        }
        binding.buttonCamera.setOnClickListener { startEditing(CameraTypeProvider) }
        binding.buttonAudio.setOnClickListener { startEditing(AudioTypeProvider) }
        // Photo runs ShowCameraAction and video runs ShowAudioAction, both built with this page.
        binding.buttonPhoto.setOnClickListener(ShowCameraAction(this).let { action -> View.OnClickListener { action() } })
        binding.buttonVideo.setOnClickListener(ShowAudioAction(this).let { action -> View.OnClickListener { action() } })
        binding.buttonAllowCamera.setOnClickListener { requestCamera() }
        // Cancel clears the model's reply, empties the field and goes back to no reply type.
        cancelButton?.setOnClickListener {
            ReplyClearAction(viewModel).invoke(Unit)
            // Emptying the field also fires the text watcher below, which stores an empty text
            // reply.
            binding.editTextYourAnswer.setText("")
            startEditing(NoneTypeProvider)
        }
        // All three send taps feed one stream, so they share the checks and the upload.
        replyButton?.setOnClickListener { replyEvents.onNext(Unit) }
        binding.sendButton.setOnClickListener { replyEvents.onNext(Unit) }
        binding.recorderSendButton.setOnClickListener { replyEvents.onNext(Unit) }
        val setText = ReplyTextSetter(viewModel)
        // Every edit is stored in the model as it is typed; a null text counts as empty.
        binding.editTextYourAnswer.doAfterTextChanged { setText.invoke(it?.toString() ?: "") }
        // A unit already completed, failed or pending opens on its status; any other opens with no
        // reply type.
        startEditing(if (isCompleted.value || isFailed.value || isPending.value) PendingTypeProvider else NoneTypeProvider)
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same container takes the next view's subscriptions.
        disposables.clear()
        // Stops bus answers from reaching a page without a view.
        cameraPermissionListener?.let(eventBus::unregister)
        super.onDestroyView()
    }

    /**
     * A sent reply has the unit container reload the page instead.
     */
    override fun refresh() {
        // no-op
    }

    override fun onUnitDestroy() {
        super.onUnitDestroy()
        viewModel.onUnitDestroy()
    }

    private fun startEditing(type: kotlin.jvm.functions.Function1<Unit, EditingState>) {
        // The provider builds the state from Unit; the model then records it and the page draws
        // it.
        editingStates.onNext(type.invoke(Unit))
    }

    /**
     * A blank text reply is refused: the reply button says so for two seconds. Any other reply goes
     * on, with the keyboard hidden.
     */
    private fun acceptReply(): Boolean {
        // Only the text type is checked: a blank text while the file type is set passes here and
        // is left to the content check.
        if (viewModel.state.editingState == EditingState.TEXT && viewModel.state.textReply.isBlank()) {
            replyButton?.text = getString(R.string.unit_question_empty_answer)
            val reset = ReplyButtonTextUpdater(WeakReference(this))
            // After 2000 ms the updater restores the button; it holds the page weakly, so a page
            // gone in the meantime is not kept.
            Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable({ reset.invoke() }, 0), 2000L)
            return false
        }
        // The keyboard is hidden before the upload starts.
        hideKeyboard()
        return true
    }

    fun hideKeyboard() {
        // Without a context, as when detached, nothing happens.
        val input = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        input.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Leaves the page; with [animated] the parent's transition runs.
     */
    fun closeFragment(animated: Boolean) {
        // parentFragmentManager throws when the page is not attached to one.
        val manager = parentFragmentManager
        // Transition 0 turns the animation off; commitAllowingStateLoss lets the removal go
        // through after state is saved, though it may be lost if that state is restored.
        manager.beginTransaction().apply { if (!animated) setTransition(0) }.remove(this).commitAllowingStateLoss()
    }

    /** Asks for the camera; the answer arrives on this page's permission topic. */
    private fun requestCamera() {
        // When hasPermission is true, the request is filed under this page's topic, so the answer
        // arrives through the listener set up in onViewCreated.
        if (mediaController.hasPermission(Manifest.permission.CAMERA)) {
            mediaController.addAttachment(cameraPermissionTopic, Manifest.permission.CAMERA)
        } else {
            // Asked and refused for good: only the app's settings can grant it now.
            mediaController.release()
        }
    }

    fun onCameraClick() = capture(CameraController.CaptureMode.PHOTO)

    fun onVideoClick() = capture(CameraController.CaptureMode.VIDEO)

    private fun capture(mode: CameraController.CaptureMode) {
        // The mode is stored before the check, so it stays in the model whether capture starts now
        // or after a request.
        viewModel.state.cameraRequestedMediaType = mode
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            viewModel.startCameraCapture()
        } else {
            requestCamera()
        }
    }

    /** The reply controls give way to the camera's explanation and its allow button. */
    fun showCameraPermissionDenied() {
        binding.groupBottomControls.visibility = View.GONE
        binding.groupPermissions.visibility = View.VISIBLE
    }

    /** The reply type buttons, with the grade status hidden; [animated] fades them in. */
    fun showSubmitControls(animated: Boolean) {
        // The permission and status groups are hidden first, so only the reply controls show.
        binding.groupPermissions.visibility = View.GONE
        binding.groupButtonModifyAnswer.visibility = View.GONE
        binding.groupButtonInstructorReply.visibility = View.GONE
        binding.groupBottomControls.visibility = View.VISIBLE
        animateSendTransition(binding.buttonsReplyType, animated)
    }

    /** The grade: completed or failed, with the instructor's reply to open. */
    fun showGradeStatus(completed: Boolean) {
        binding.groupPermissions.visibility = View.GONE
        binding.groupBottomControls.visibility = View.VISIBLE
        binding.statusText.text = getText(if (completed) R.string.assignments_status_completed else R.string.assignments_status_failed)
        binding.groupButtonModifyAnswer.visibility = View.GONE
        binding.groupButtonInstructorReply.visibility = View.VISIBLE
        binding.buttonInstructorReply.setOnClickListener(ReplyClickListener(this, 6))
        // Not animated, as animated defaults to false.
        animateSendTransition(binding.buttonsInstructorReply)
    }

    /** Shows the reply editor again over the status, the instructor's reply ([reply]) above it when there is one. */
    fun showInstructorReply(reply: String?) {
        isPreviewVisible = true
        // A null or blank reply hides the box; its text is set anyway.
        binding.instructorReply.visibility = if (reply.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.instructorReply.text = reply
        startEditing(NoneTypeProvider)
    }

    /** Only the reply type in use stays selected in the bottom toolbar. */
    fun updateBottomToolbar(editingState: EditingState) {
        // At most one button is selected; any other state selects none.
        binding.buttonText.isSelected = editingState == EditingState.TEXT
        binding.buttonFile.isSelected = editingState == EditingState.FILE
        binding.buttonCamera.isSelected = editingState == EditingState.CAMERA
        binding.buttonAudio.isSelected = editingState == EditingState.AUDIO
        // The camera's own buttons show only in the camera state.
        binding.buttonsCamera.visibility = if (editingState == EditingState.CAMERA) View.VISIBLE else View.GONE
    }

    /**
     * Shows [target] (and [sendButton]); with [animated] it fades in and [onShown] runs at the end,
     * else at once.
     */
    fun animateSendTransition(target: View, animated: Boolean = false, sendButton: View? = null, onShown: (() -> Unit)? = null) {
        // Both views turn visible at once; only target fades.
        target.visibility = View.VISIBLE
        sendButton?.visibility = View.VISIBLE
        if (!animated) {
            // Without animation, onShown runs before returning.
            onShown?.invoke()
            return
        }
        // Fades alpha from 0 to 1 over the animator's default length.
        ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f).apply {
            // onShown runs when the fade ends; if it is null, the listener does nothing.
            addListener(AnimationEndNotifier { onShown?.invoke() })
            start()
        }
    }
}
