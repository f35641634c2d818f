package app.player.controls

import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import app.model3.Criterion
import app.model3.Grading
import mediaui.VideoRecorder
import com.google.android.exoplayer2.ExoPlayer
import unit.ui.UnitState

/**
 * Controls the audio playback of a unit and keeps its state apart from the lifecycle of the
 * screen that shows it.
 */
class AudioPlaybackController(val audioService: VideoRecorder) : UnitState() {
  /**
   * State of the playback: the unit, the player and the playback and subtitle choices of the user.
   */
  data class State(
    var unitInfo: UnitInfo? = null,
    var isPausedByUser: Boolean = false,
    var exoPlayer: ExoPlayer? = null,
    var speed: Float = 1f,
    var isSpeedControllerVisible: Boolean = false,
    var isFullScreen: Boolean = false,
    var isSubtitleEnabled: Boolean = false,
    var selectedSubtitleIndex: Int = 0,
    var allSubtitles: MutableList<Criterion> = mutableListOf(),
    var lastPosition: Long = 0L
  )

  /**
   * Kept in the controller so it outlives the screen that shows the playback.
   */
  val playerState = State()

  /**
   * Lifecycle observer registered on the lifecycle of the process.
   */
  private val policy = PlaybackLifecycleObserver(this)

  var playedMillis = 0L

  data class UnitInfo(
    var mediaUri: Uri,
    var html: String? = null,
    var autoplay: Boolean,
    var captions: Grading?,
    var unitIsCompleted: Boolean?,
    var syncVideoWithUnitCompletion: Boolean,
    var showPlaybackSpeedOptions: Boolean,
    var hasAudioOnly: Boolean,
    var name: String,
    var courseImage: String?,
    var fullscreenRequested: Boolean = false
  ) {
    /**
     * The form the unit page factory builds: the unit's required flag starts playback by itself,
     * its anonymous flag offers the playback speeds, and its video time setting ties the player to
     * the unit's completion.
     */
    constructor(
      playableUri: Uri,
      unitName: String,
      isRequired: Boolean,
      isAudio: Boolean,
      vimeoSubtitlePlaybackInfo: Grading?,
      isCompleted: Boolean?,
      shouldResumeVideoStartTime: Boolean,
      isAnonymous: Boolean,
      courseImage: String?
    ) : this(
      mediaUri = playableUri,
      autoplay = isRequired,
      captions = vimeoSubtitlePlaybackInfo,
      unitIsCompleted = isCompleted,
      syncVideoWithUnitCompletion = shouldResumeVideoStartTime,
      showPlaybackSpeedOptions = isAnonymous,
      hasAudioOnly = isAudio,
      name = unitName,
      courseImage = courseImage
    )
  }

  init {
    /**
     * Registered once per controller and removed in release, so each controller must be released.
     */
    ProcessLifecycleOwner.get().lifecycle.addObserver(policy)
  }

  override fun destroy() {
    // Subscriptions are disposed first so none runs against a released player.
    disposables.dispose()
    ProcessLifecycleOwner.get().lifecycle.removeObserver(policy)
    // Frees the resources held by the player
    playerState.exoPlayer?.release()
    audioService.stop()
  }

  fun hasAudioOnly(): Boolean {
    // Player-based timing applies only when video is synced with unit completion.
    return playerState.unitInfo?.syncVideoWithUnitCompletion == true
  }

  /** Seconds played, counted only while the player is playing or has ended */
  override fun elapsedSinceStart(): Int {
    if (!hasAudioOnly()) return super.elapsedSinceStart()

    // Paused or buffering time is not counted; state 4 is taken as ended.
    val playingOrEndedPlayer = playerState.exoPlayer?.takeIf { it.isPlaying || it.playbackState == 4 }

    val playerPosition = playingOrEndedPlayer?.currentPosition ?: 0L
    val deltaPosition = playerPosition - playerState.lastPosition

    // Seeking backwards gives a negative delta, which is ignored, so played time never decreases
    // and replays are not counted twice.
    if (deltaPosition > 0) {
      playedMillis += deltaPosition
      playerState.lastPosition = playerPosition
    }

    // Whole seconds, truncated; for example 2999 ms gives 2.
    return (playedMillis / 1000).toInt()
  }

  override val durationSeconds: Int
    get() {
      if (!hasAudioOnly()) return super.durationSeconds
      // A missing player or an unknown or non-positive duration gives 0 seconds.
      val duration = playerState.exoPlayer?.duration?.takeIf { it > 0 } ?: 0L
      return (duration / 1000).toInt()
    }


  override fun refreshState() {
    super.refreshState()
  }

}
