/*
 * Shows an audio recorder or a track player, keeping all session state in an
 * AudioRecorderViewModel found from the view hierarchy; without one, getters return defaults or
 * empty streams and setters do nothing. On attach it builds the ExoPlayer only if the session has
 * none, then subscribes handlers to the view model's mode, amplitude and waveform streams in one
 * CompositeDisposable that detach disposes. Callers set limits and listeners, then call
 * configureRecording to enter recorder mode or setTrack to load a URL for playback.
 */
package com.ixnolor.android.core.application.util.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.audio.recorder.AudioRecorderViewModel
import app.audio.recorder.DeleteButtonVisibility
import app.audio.recorder.ModeUpdater
import app.audio.recorder.PlayerEventListener
import app.audio.recorder.PlayerStateHandler
import app.audio.recorder.PlayerStateRenderer
import app.audio.recorder.RecorderModeFlow
import app.audio.recorder.ViewScopeLookup
import app.audio.recorder.WaveformLoadingUpdater
import app.audio.recorder.RecorderActionClickListener
import app.rx.ObservableStream
import com.google.android.exoplayer2.ExoPlayer
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.LayoutPlayerRecorderViewBinding
import drawables.stopAnimation
import extensions.setScale
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.io.File
import org.koin.core.component.KoinComponent
import sharing.DriverSharingStrategy

class PlayerRecorderView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0), KoinComponent {

    /**
     * NOT_SET is what mode reports when there is no view model or its mode relay holds no value.
     */
    enum class PlayerRecorderMode {
        PLAYER,
        RECORDER,
        NOT_SET
    }

    /**
     * Resolved once, on first access, and cached by lazy, so a null result stays null for the life
     * of this view.
     */
    private val viewModel: AudioRecorderViewModel? by lazy(ViewScopeLookup(this))

    internal val binding = LayoutPlayerRecorderViewBinding.inflate(LayoutInflater.from(context), this, true)

    internal var recordingStartTime = 0L

    internal val loaderDrawable = ContextCompat.getDrawable(context, R.drawable.loader_on_light)

    internal var isSeeking = false
    internal var isTrackLoaded = false
    internal var isFileReady = false
    internal var isPaused = false
    internal var isAttached = false

    internal var onRecordingStartedListener: (() -> Unit)? = null
    internal var onRecordingCompleteListener: ((File) -> Unit)? = null
    internal var onMinLengthReachedListener: (() -> Unit)? = null
    @JvmField internal var onRecordingDeletedListener: (() -> Unit)? = null

    /**
     * A var because a disposed CompositeDisposable disposes anything added later, so each attach
     * needs a fresh instance.
     */
    private var disposables = CompositeDisposable()

    var mode: PlayerRecorderMode
        get() = viewModel?.modeRelay?.value ?: PlayerRecorderMode.NOT_SET
        set(value) {
            // Entering RECORDER without RECORD_AUDIO permission leaves the mode unchanged and only
            // shows an error in the status text; every other mode passes straight to the view
            // model.
            if (value == PlayerRecorderMode.RECORDER
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            ) {
                binding.textViewStatus.text = context.getString(R.string.assignments_error_audio_permission)
            } else {
                viewModel?.setMode(value)
            }
        }

    /**
     * With no view model these streams are empty, so subscribers complete at once without a value.
     */
    val modeDriver: ObservableStream<DriverSharingStrategy, PlayerRecorderMode>
        get() = viewModel?.modeObservable ?: ObservableStream(Observable.empty(), DriverSharingStrategy)

    val trackDriver: ObservableStream<DriverSharingStrategy, PlayerRecorderTrack>
        get() = viewModel?.playerStateObservable ?: ObservableStream(Observable.empty(), DriverSharingStrategy)

    val recordingActiveDriver: ObservableStream<DriverSharingStrategy, Boolean>
        get() = viewModel?.recordingObservable ?: ObservableStream(Observable.empty(), DriverSharingStrategy)

    /**
     * Reads the session's output file directly, whereas getRecordingFile asks the view model
     * through getRecordedFile.
     */
    val currentRecordingFile: File?
        get() = viewModel?.sessionState?.outputFile

    /**
     * Without a view model the setter is dropped and the getter keeps returning the default.
     */
    var maxRecordingLength: Long
        get() = viewModel?.sessionState?.maxRecordingLength ?: DEFAULT_MAX_RECORDING_LENGTH
        set(value) { viewModel?.sessionState?.maxRecordingLength = value }

    var minRecordingLength: Long
        get() = viewModel?.sessionState?.minRecordingLength ?: DEFAULT_MIN_RECORDING_LENGTH
        set(value) { viewModel?.sessionState?.minRecordingLength = value }

    var recorderUpdatePeriod: Long
        get() = viewModel?.sessionState?.recorderUpdatePeriod ?: DEFAULT_RECORD_UPDATE_PERIOD
        set(value) { viewModel?.sessionState?.recorderUpdatePeriod = value }

    var playerUpdatePeriod: Long
        get() = viewModel?.sessionState?.playerUpdatePeriod ?: DEFAULT_PLAYER_UPDATE_PERIOD
        set(value) { viewModel?.sessionState?.playerUpdatePeriod = value }

    fun configureRecording(
        recorderUpdatePeriod: Long = DEFAULT_RECORD_UPDATE_PERIOD,
        minRecordingLength: Long = DEFAULT_MIN_RECORDING_LENGTH,
        maxRecordingLength: Long = DEFAULT_MAX_RECORDING_LENGTH
    ) {
        this.minRecordingLength = minRecordingLength
        this.maxRecordingLength = maxRecordingLength
        this.recorderUpdatePeriod = recorderUpdatePeriod
        // Switches to RECORDER only from NOT_SET, so a view already in PLAYER mode stays there;
        // this goes straight to the view model and skips the permission check in the mode setter.
        if (mode == PlayerRecorderMode.NOT_SET) viewModel?.setMode(PlayerRecorderMode.RECORDER)
    }

    // region Lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // May be null when no lifecycle owner is found; it is passed to the click listener as is.
        val lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope
        // Subscriptions from an earlier attach are cleared before a new container replaces the one
        // detach disposed.
        disposables.clear()
        disposables = CompositeDisposable()

        viewModel?.apply {
            val context = this@PlayerRecorderView.context
            // The player is kept in session state and reused on later attaches, so its event
            // listener is added only once.
            sessionState.player = sessionState.player ?: ExoPlayer.Builder(context).build().also {
                val listener = PlayerEventListener(it, this)
                it.addListener(listener)
            }
            // concatMap handles each mode change only after the previous one's inner stream
            // completes, keeping mode transitions in order.
            modeObservable.concatMap(PlayerStateHandler(this@PlayerRecorderView, this)).subscribe().addTo(disposables)
            amplitudeObservable.subscribeOnNext(PlayerStateRenderer(this@PlayerRecorderView)).addTo(disposables)
            // The result of each recorder mode flow sets whether the delete button is shown.
            modeObservable.concatMap(RecorderModeFlow(this, this@PlayerRecorderView)).subscribeOnNext(DeleteButtonVisibility(this@PlayerRecorderView)).addTo(disposables)
            modeObservable.subscribeOnNext(ModeUpdater(this@PlayerRecorderView, this)).addTo(disposables)
            modeWaveformObservable.subscribeOnNext(WaveformLoadingUpdater(this@PlayerRecorderView)).addTo(disposables)
        }

        binding.buttonAction.setOnClickListener(RecorderActionClickListener(lifecycleScope, this))
    }

    override fun onDetachedFromWindow() {
        // Stopping the subscriptions first means no handler updates the view after it has left the
        // window.
        disposables.dispose()
        loaderDrawable?.stopAnimation()
        super.onDetachedFromWindow()
    }

    // endregion

    // region Public Interface
    fun getRecordingFile(): File? {
        return viewModel?.getRecordedFile()
    }

    /**
     * Does nothing without a view model or an output file; otherwise returns to RECORDER, drops
     * the track and file references, and then deletes the file from disk.
     */
    fun deleteRecording() {
        val viewModel = viewModel ?: return
        val file = viewModel.sessionState.outputFile ?: return
        viewModel.setMode(PlayerRecorderMode.RECORDER)
        viewModel.sessionState.recordedTrack = null
        viewModel.sessionState.outputFile = null
        file.delete()
    }

    fun setOnRecordingStartedListener(listener: () -> Unit) {
        onRecordingStartedListener = listener
    }

    fun setOnRecordingCompleteListener(listener: (File) -> Unit) {
        onRecordingCompleteListener = listener
    }

    fun setOnMinLengthReachedListener(listener: () -> Unit) {
        onMinLengthReachedListener = listener
    }

    fun setOnRecordingDeletedListener(listener: () -> Unit) {
        onRecordingDeletedListener = listener
    }

    fun setTrack(url: String) {
        // The URL is wrapped as a UriTrack and handed to the view model to prepare for playback.
        viewModel?.prepareMedia(PlayerRecorderTrack.UriTrack(url))
    }

    // endregion

    // region Helper Functions
    fun format(timeMs: Long): String {
        val minutes = padTimeUnit(timeMs / 60000)
        val seconds = padTimeUnit((timeMs / 1000) % 60)
        val centiseconds = padTimeUnit(timeMs % 1000).take(2)

        return context.getString(R.string.player_recorder_recorder_position, minutes, seconds, centiseconds)
    }

    /**
     * The old drawable moves to the helper image, which spins half a turn and shrinks to nothing
     * over 300 ms, while the primary image starts at scale 0 with the new resource and grows to
     * the given scale over the same time.
     */
    fun animateImageSwap(newResId: Int, scale: Float) {
        val currentDrawable = binding.imageViewPrimary.drawable
        binding.imageViewHelper.setImageDrawable(currentDrawable)
        binding.imageViewHelper.visibility = View.VISIBLE
        binding.imageViewPrimary.setScale(0f)
        binding.imageViewPrimary.setImageResource(newResId)

        binding.imageViewHelper.animate()
            .rotation(180f)
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(300)
            .withEndAction {
                binding.imageViewHelper.visibility = View.INVISIBLE
            }

        binding.imageViewPrimary.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(300)
    }

    // endregion

    sealed class PlayerRecorderTrack(
        var duration: Long? = null
    ) {
        object NoTrack : PlayerRecorderTrack()
        data class FileTrack(val file: File) : PlayerRecorderTrack()
        data class UriTrack(val url: String) : PlayerRecorderTrack()
    }

    companion object Factory {
        /**
         * In milliseconds: 5000 is five seconds.
         */
        const val DEFAULT_MIN_RECORDING_LENGTH = 5000L
        const val DEFAULT_MAX_RECORDING_LENGTH = 7200000L //2 Hours
        const val DEFAULT_RECORD_UPDATE_PERIOD = 100L //ms.
        const val DEFAULT_PLAYER_UPDATE_PERIOD = 100L

        /** The view's view model, for the click job that runs outside the view. */
        @JvmStatic
        fun getViewModelOf(view: PlayerRecorderView): AudioRecorderViewModel? = view.viewModel

        @JvmStatic
        fun formatRecordingTime(view: PlayerRecorderView, timeMs: Long): String = view.format(timeMs)

        @JvmStatic
        fun padTimeUnit(value: Long): String {
            return if (value < 10) "0$value" else "$value"
        }
    }
}
