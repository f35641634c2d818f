package app.player.controls

import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import app.model3.Criterion
import app.model3.Grading
import mediaui.VideoRecorder
import unit.ui.UnitState
import app.mapping.e_2
import app.mapping.r0_2
import app.mapping.r_2

/**
 * Controls the audio playback of a unit and keeps its state apart from the lifecycle of the
 * screen that shows it.
 */
class AudioPlaybackController(private val audioService: VideoRecorder) : UnitState() {
  /**
   * State of the playback: the unit, the player and the playback and subtitle choices of the user.
   */
  data class State(
    var unitInfo: UnitInfo? = null,
    var isPausedByUser: Boolean = false,
    var player: r_2? = null,
    var selectedPlaybackSpeed: Float = 1f,
    var arePlaybackSpeedOptionsVisible: Boolean = false,
    var isShowingInFullScreen: Boolean = false,
    var areSubtitlesEnabled: Boolean = false,
    var selectedSubtitlesPosition: Int = 0,
    var subtitleOptions: MutableList<Criterion> = mutableListOf(),
    var lastPlayerPosition: Long = 0L
  )

  /**
   * Kept in the controller so it outlives the screen that shows the playback.
   */
  private val state = State()

  /**
   * Lifecycle observer registered on the lifecycle of the process.
   */
  private val policy = AudioPlaybackLifecyclePolicy(this)

  var playedMillis = 0L

  data class UnitInfo(
    var mediaUri: Uri,
    var html: String?,
    var autoplay: Boolean,
    var captions: Grading?,
    var unitIsCompleted: Boolean?,
    var syncVideoWithUnitCompletion: Boolean,
    var showPlaybackSpeedOptions: Boolean,
    var hasAudioOnly: Boolean,
    var name: String,
    var courseImage: String?
  )

  init {
    /**
     * Registered once per controller and removed in release, so each controller must be released.
     */
    ProcessLifecycleOwner.get().lifecycle.addObserver(policy)
  }

  override fun release() {
    // Subscriptions are disposed first so none runs against a released player.
    disposables.dispose()
    ProcessLifecycleOwner.get().lifecycle.removeObserver(policy)
    // Frees the resources held by the player
    (state.player as r0_2?)?.s0()
    audioService.stop()
  }

  fun hasAudioOnly(): Boolean {
    // Player-based timing applies only when video is synced with unit completion.
    return state.unitInfo?.syncVideoWithUnitCompletion == true
  }

  /** Seconds played, counted only while the player is playing or has ended */
  override fun elapsed(): Int {
    if (!hasAudioOnly()) return super.elapsed()

    // Paused or buffering time is not counted; state 4 is taken as ended.
    val playingOrEndedPlayer = state.player?.takeIf { (it as e_2).a() || (it as r0_2).B() == 4 }

    val playerPosition = (playingOrEndedPlayer as r0_2?)?.f() ?: 0L
    val deltaPosition = playerPosition - state.lastPlayerPosition

    // Seeking backwards gives a negative delta, which is ignored, so played time never decreases
    // and replays are not counted twice.
    if (deltaPosition > 0) {
      playedMillis += deltaPosition
      state.lastPlayerPosition = playerPosition
    }

    // Whole seconds, truncated; for example 2999 ms gives 2.
    return (playedMillis / 1000).toInt()
  }

  override fun getDurationSeconds(): Int {
    if (!hasAudioOnly()) return super.getDurationSeconds()
    // A missing player or an unknown or non-positive duration gives 0 seconds.
    val duration = (state.player as r0_2?)?.k0()?.takeIf { it > 0 } ?: 0L
    return (duration / 1000).toInt()
  }


  override fun refreshState() {
    super.refreshState()
  }

}
