/*
 * Keeps the player-recorder widget's state in BehaviorSubjects and derives from them the streams
 * the widget draws. The mode relay picks each stream's source. In recorder mode, the recording
 * flag starts ticks that read elapsed time and amplitudes from downloadCache. In player mode, the
 * play flag drives position readings from the player. Outside recorder mode, the current track
 * drives a waveform fetch through waveforms. The view moves the relays through setMode,
 * downloadTransfer, getRecordedFile and prepareMedia; PlayerEventListener feeds the play flag, and
 * destroy releases the player.
 */
package app.audio.recorder

import android.net.Uri
import app.rx.ObservableStream
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import com.ixnolor.android.core.application.util.view.PlayerRecorderView.PlayerRecorderMode
import com.ixnolor.android.core.application.util.view.PlayerRecorderView.PlayerRecorderTrack
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import koin.android.AndroidInstanceResolver
import mediaui.DownloadCache
import mediaui.MediaSource
import ui.base.BaseViewModel
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * State of the player-recorder widget: records through [downloadCache] (the recorder), plays the
 * recording (or a remote track) on the session's player and works out the track's waveform
 * through [waveforms].
 */
class AudioRecorderViewModel(
    val downloadCache: DownloadCache,
    private val waveforms: MediaSource,
    private val schedulers: AuthRepository
) : BaseViewModel() {

    /** What the widget's status line shows. */
    sealed class MediaState {
        object IdleState : MediaState()
        data class RecorderState(val timeElapsed: Long) : MediaState()
        data class PlayerState(val position: Long, val duration: Long) : MediaState()
    }

    sealed class WaveformState {
        /** No waveform yet: the widget shows it as loading. */
        object FailedWaveformState : WaveformState()
        /** The track's waveform could not be worked out. */
        object EmptyWaveformState : WaveformState()
        data class ReadyWaveformState(val amplitudes: List<Int>) : WaveformState()
    }

    /** What outlives the widget's view: the recording, the player and the timings. */
    class SessionState {
        /**
         * Set from downloadCache when a recording starts and when a completed one is read back;
         * the file getter throws until then.
         */
        @JvmField var outputFile: File? = null
        @JvmField var recordedTrack: PlayerRecorderTrack? = null
        /**
         * While this is null, prepareMedia, seekTo and pause leave playback alone, and the player
         * status reads 0 for both position and duration.
         */
        @JvmField var player: ExoPlayer? = null
        @JvmField var maxRecordingLength: Long = PlayerRecorderView.DEFAULT_MAX_RECORDING_LENGTH
        @JvmField var minRecordingLength: Long = PlayerRecorderView.DEFAULT_MIN_RECORDING_LENGTH
        /**
         * Read each time recorderTicks is called, so a change takes effect from the next recording
         * started.
         */
        @JvmField var recorderUpdatePeriod: Long = PlayerRecorderView.DEFAULT_RECORD_UPDATE_PERIOD
        @JvmField var playerUpdatePeriod: Long = PlayerRecorderView.DEFAULT_PLAYER_UPDATE_PERIOD

        /** The recording, as the view's listeners read it once it is stopped. */
        val file: File get() = outputFile!!

        /** The amplitude sampling interval the recorder is started with. */
        val minSeekMs: Long get() = recorderUpdatePeriod
    }

    @JvmField
    val sessionState = SessionState()

    /**
     * NOT_SET is neither mode: the status stays idle and the waveform follows the track, which is
     * NoTrack at first.
     */
    val modeRelay: BehaviorSubject<PlayerRecorderMode> = BehaviorSubject.createDefault(PlayerRecorderMode.NOT_SET)
    /**
     * Set by downloadTransfer and cleared by getRecordedFile; each new subscriber gets its latest
     * value at once.
     */
    val isRecordingRelay: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val isPlayingRelay: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val trackRelay = BehaviorSubject.createDefault<PlayerRecorderTrack>(PlayerRecorderTrack.NoTrack)

    val modeObservable = ObservableStream(modeRelay, AndroidInstanceResolver)
    // The widget sets up each mode with concatMap, so a mode's stream ends once the mode, changed
    // after the stream is taken, is another: the next mode is set up then.
    val recordingObservable = ObservableStream(isRecordingRelay.takeUntil(modeRelay.skip(1).filter { it != PlayerRecorderMode.RECORDER }), AndroidInstanceResolver)
    /**
     * skip(1) drops the mode replayed on subscribe. If subscribed in PLAYER, setting PLAYER again
     * keeps this stream, while setting RECORDER or NOT_SET completes it.
     */
    val playingObservable = ObservableStream(isPlayingRelay.takeUntil(modeRelay.skip(1).filter { it != PlayerRecorderMode.PLAYER }), AndroidInstanceResolver)
    val playerStateObservable = ObservableStream(trackRelay, AndroidInstanceResolver)

    /** The recording's elapsed time while recording, the player's position in player mode. */
    val amplitudeObservable = ObservableStream(modeRelay.switchMap { mode ->
        when (mode) {
            // Each recording tick re-reads downloadCache.getSize() as the elapsed time. Stopping
            // swaps the ticker for a single RecorderState(0), so the status resets.
            PlayerRecorderMode.RECORDER -> isRecordingRelay.switchMap { recording ->
                if (!recording) Observable.just<MediaState>(MediaState.RecorderState(0))
                else recorderTicks().map<MediaState> { MediaState.RecorderState(downloadCache.getSize()) }
            }
            // switchMap cancels the previous position ticker on each play or pause change, so at
            // most one ticker runs.
            PlayerRecorderMode.PLAYER -> isPlayingRelay.switchMap { buildPlayerState(this, it) }
            else -> Observable.just<MediaState>(MediaState.IdleState)
        }
    }, AndroidInstanceResolver)

    /** The microphone's amplitudes while recording; the track's waveform in player mode. */
    val modeWaveformObservable = ObservableStream(modeRelay.switchMap { mode ->
        if (mode == PlayerRecorderMode.RECORDER) isRecordingRelay.switchMap { recording ->
            if (!recording) Observable.just<WaveformState>(WaveformState.ReadyWaveformState(emptyList()))
            else recorderTicks().map<WaveformState> { WaveformState.ReadyWaveformState(downloadCache.getIndices().toList()) }
        } else trackRelay.switchMap { track ->
            when (track) {
                is PlayerRecorderTrack.FileTrack -> waveforms.fetchIdsForFile(track.file, track.duration)
                is PlayerRecorderTrack.UriTrack -> waveforms.fetchIds(track.url, track.duration)
                else -> Observable.just(MediaSource.notFoundIds)
            }.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread()).map<WaveformState> {
                // Each new track shows FailedWaveformState first, then this result, fetched on the
                // io scheduler. A track that is neither a file nor a URL yields notFoundIds and so
                // EmptyWaveformState; any other list, even an empty one, is Ready.
                if (it == MediaSource.notFoundIds) WaveformState.EmptyWaveformState else WaveformState.ReadyWaveformState(it)
            }.startWithItem(WaveformState.FailedWaveformState)
        }
    }, AndroidInstanceResolver)

    /**
     * Ticks on the main thread at once and then every recorderUpdatePeriod ms; for example, a
     * period of 100 gives ticks at 0, 100 and 200 ms.
     */
    private fun recorderTicks() =
        Observable.interval(0, sessionState.recorderUpdatePeriod, TimeUnit.MILLISECONDS, schedulers.mainThread())

    /**
     * Setting the current mode again re-emits it, so both switchMap streams restart that mode's
     * inner streams, while the flag stream of that same mode is not ended.
     */
    fun setMode(mode: PlayerRecorderMode) = modeRelay.onNext(mode)

    /** The recorder's answer to a start: the file being recorded is kept once it runs. */
    fun downloadTransfer(started: Boolean) {
        // A start that gets no directory from downloadCache keeps the previous file, and a failed
        // start still publishes false.
        if (started) sessionState.outputFile = downloadCache.getDirectory() ?: sessionState.outputFile
        isRecordingRelay.onNext(started)
    }

    /** Stops a running recording; the file recorded last, if any. */
    fun getRecordedFile(): File? {
        // Only a completed cache updates the file and clears the recording flag. Otherwise the
        // flag is left untouched and the last file, possibly null, is returned.
        if (downloadCache.isComplete()) {
            sessionState.outputFile = downloadCache.getFile() ?: sessionState.outputFile
            isRecordingRelay.onNext(false)
        }
        return sessionState.outputFile
    }

    /**
     * The track is published even without a player. A player gets an empty item list for any track
     * that is not a file or a URL, and it is prepared either way.
     */
    fun prepareMedia(track: PlayerRecorderTrack) {
        sessionState.recordedTrack = track
        sessionState.player?.run {
            when (track) {
                is PlayerRecorderTrack.FileTrack -> setMediaItem(MediaItem.fromUri(Uri.fromFile(track.file)))
                is PlayerRecorderTrack.UriTrack -> setMediaItem(MediaItem.fromUri(track.url))
                else -> clearMediaItems()
            }
            prepare()
        }
        trackRelay.onNext(track)
    }

    fun seekTo(positionMs: Long) {
        sessionState.player?.seekTo(positionMs)
    }

    fun pause() {
        sessionState.player?.pause()
    }

    /**
     * Dropping the released player makes later prepareMedia, seekTo and pause calls skip playback,
     * and the player status then reads 0.
     */
    override fun destroy() {
        super.destroy()
        sessionState.player?.release()
        sessionState.player = null
    }

    companion object {
        /** The player's position, every player update period while it plays, once when it stops. */
        @JvmStatic
        fun buildPlayerState(viewModel: AudioRecorderViewModel, isPlaying: Boolean): Observable<MediaState> {
            // A paused or stopped player gives one reading at tick 0, so the status shows where
            // playback stopped; while playing, it reads again every playerUpdatePeriod ms.
            val ticks = if (isPlaying) Observable.interval(
                0, viewModel.sessionState.playerUpdatePeriod, TimeUnit.MILLISECONDS, viewModel.schedulers.mainThread()
            ) else Observable.just(0L)
            return ticks.map<MediaState> {
                val player = viewModel.sessionState.player
                // The player is read on each tick. Duration is clamped to 0 because ExoPlayer
                // reports C.TIME_UNSET, a negative value, while the duration is unknown.
                MediaState.PlayerState(player?.currentPosition ?: 0, player?.duration?.coerceAtLeast(0) ?: 0)
            }
        }
    }
}
