/*
 * Plays one course unit's audio or video with ExoPlayer, with optional side-loaded captions, a
 * playback speed picker and a full-screen mode. The player and all UI state live in the view
 * model's playerState, so they outlive the fragment's view: each view adds the player listener and
 * removes it in onDestroyView, and the player is bound to the view only between onStart and
 * onStop. The listener starts auto-play once the unit is displayed and turns on the first caption
 * for a newly built player. When playback is synced to unit completion, the listener keeps the
 * user from seeking past the seconds already played. allSubtitles, with a "captions off" entry at
 * index 0, supplies the track IDs used both when the caption sources are built and when a caption
 * is selected, so it is filled before the player is created. Full screen moves the player and its
 * two controllers into an overlay hosted by the activity, and exitFullScreen moves them back.
 */
package app.player.controls

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import app.course.unit.BottomBarController
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.EventLogger as PlayerEventLogger
import com.google.common.collect.ImmutableList
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitVideoAndAudioBinding
import com.ixnolor.android.application.databinding.ProgressTextBinding
import com.ixnolor.android.core.application.ui.MainActivity
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsEntryJson
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import mediaui.DialogPresenter
import extensions.fadeIn
import extensions.fadeOut
import app.views.removeFromParent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.model3.CompletionState
import app.model3.Criterion
import unit.ui.BaseUnitFragment
import unit.ui.UnitState
import app.util2.EventLogger
import app.util2.findGroup

class VideoAndAudioFragment : BaseUnitFragment(R.layout.fragment_unit_video_and_audio) {

    val binding by viewBinding(FragmentUnitVideoAndAudioBinding::bind)
    /**
     * Inflated once and shown in the bottom bar by updateProgress; syncTimerAttached records
     * whether it is currently shown, so it is added only once.
     */
    val syncTimerBottomToolbarBinding by lazy {
        ProgressTextBinding.inflate(layoutInflater)
    }

    val viewModel: AudioPlaybackController by viewModel()
    /**
     * Hands the view model to the base class as the unit state it reads and drives.
     */
    override val state: UnitState
        get() = viewModel
    val logger: EventLogger by inject()
    val captionViewModel: DialogPresenter by inject()
    /**
     * Keeps the open captions picker so that a new tap dismisses it before another one is opened.
     */
    var selectedCaptionListener: DialogPresenter.OptionPickerDialog<Criterion>? = null

    // Speed Controller
    data class PlaybackSpeedOption(val buttonResId: Int, val marginResId: Int, val speed: Float)

    /**
     * Each option pairs a button in the speed controller layout with the dimension its end margin
     * animates to and the speed it applies.
     */
    val speedOptions = listOf(
        PlaybackSpeedOption(R.id.speed_option_0_50, R.dimen.speed_option_0_50_margin, 0.5f),
        PlaybackSpeedOption(R.id.speed_option_1_00, R.dimen.speed_option_1_00_margin, 1.0f),
        PlaybackSpeedOption(R.id.speed_option_1_25, R.dimen.speed_option_1_25_margin, 1.25f),
        PlaybackSpeedOption(R.id.speed_option_1_50, R.dimen.speed_option_1_50_margin, 1.5f),
        PlaybackSpeedOption(R.id.speed_option_2_00, R.dimen.speed_option_2_00_margin, 2.0f),
    )

    /**
     * The shared duration is overwritten on each toggle: the resource value when animating, 0 when
     * restoring state without animation.
     */
    val speedController by lazy {
        PlaybackSpeedAnimationConfig(
            duration = resources.getInteger(R.integer.playback_speed_controller_options_appearance_duration),
            onUpdate = PlaybackSpeedLayoutUpdater(this)
        )
    }

    // Player View
    val controllerVisibilitySubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Set to false when a new player is built. onTracksChanged sets it back to true after it turns
     * on the first caption, so that happens only once per player.
     */
    var autoPlayWhenReady = true
    val controllerVisibilityListener =
        PlayerVisibilityListener(this)
    /**
     * Optional hook that receives each player error before the error is logged.
     */
    var onErrorCallback: ((PlaybackException) -> Unit)? = null

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Runs on every state change, before the phase check, so the unit state follows the
            // player in all phases.
            viewModel.refreshState()
            // Tracking and auto-play start only when the unit is displayed (phase 2). Other phases
            // only refresh the status.
            if (viewModel.phase == 2) {
                startUnitTimer()
                // Auto-play applies only when the unit enables it and the user has not paused;
                // shouldAutoPlay checks both.
                if (shouldAutoPlay()) {
                    startPlayback()
                }
            }
        }


        override fun onPlayerError(error: PlaybackException) {
            onErrorCallback?.invoke(error)
            logger.error(error, "ExoPlayer error")
        }


        override fun onTracksChanged(tracks: Tracks) {
            // Turn the first caption on once the tracks of a newly created player are known
            if (!autoPlayWhenReady && hasSubtitles && !isSubtitleEnabled) {
                applySubtitleSelection(true, captions()[0])
                // When captions are absent or already on, the flag stays false and this branch
                // keeps being skipped.
                autoPlayWhenReady = true
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // This check is true only while the unit is not completed and completion is synced to
            // playback. Otherwise positions are not clamped or recorded here.
            if (!isSeekingEnabled()) return
            // Seeking past the allowed position jumps back to it
            val newPositionSeconds: Int = (newPosition.positionMs / 1000).toInt()
            if (newPositionSeconds > viewModel.elapsedSeconds) {
                // The allowed position (the seconds played) is kept in seconds. It is scaled back
                // to milliseconds for the player and for the stored last position.
                val seekPositionMs = viewModel.elapsedSeconds * 1000L
                // This seek causes another discontinuity at 40,000 ms. Since 40 is not greater
                // than 40, that one takes the else branch and is simply recorded.
                exoPlayer?.seekTo(seekPositionMs)
                viewModel.playerState.lastPosition = seekPositionMs
            } else {
                viewModel.playerState.lastPosition = newPosition.positionMs
            }
        }
    }

    private val playerEventLogger = PlayerEventLogger()

    /**
     * Covers a player kept in the view model from an earlier view. A player built in
     * initializePlayer gets the listener there instead, so each view adds it once.
     */
    fun attachPlayerListener() {
        exoPlayer?.addListener(playerListener)
    }

    /**
     * False whenever the sync timer is not shown in the bottom bar, so updateProgress knows to add
     * it again.
     */
    var syncTimerAttached = false

    companion object {
        fun newInstance(unitInfo: AudioPlaybackController.UnitInfo): VideoAndAudioFragment {
            val fragment = VideoAndAudioFragment()
            // The lambda is stored rather than run here, because it writes to the view model,
            // which is resolved through the fragment. It runs later, from the base class.
            fragment.argumentsInitializer = {
                fragment.viewModel.playerState.unitInfo = unitInfo
            }
            return fragment
        }

        /**
         * Passes animate = false, so the saved visibility and speed are restored with zero-length
         * animations.
         */
        internal fun VideoAndAudioFragment.restoreSpeedState() {
            // Restore speed controller state
            toggleSpeedControllerState(viewModel.playerState.isSpeedControllerVisible, false)

            // Restore selected speed - updates main button text directly
            handleSpeedSelect(viewModel.playerState.speed)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add the "captions off" option at first position
        if (hasSubtitles) {
            // Cleared first because the list lives in the view model and survives view recreation;
            // without this a rebuilt view would append the captions again.
            allSubtitles.clear()
            allSubtitles.addAll(captions())
            // With the "off" entry at 0, real captions sit at indexes 1 and up. Those indexes
            // become the subtitle track IDs in initializePlayer.
            allSubtitles.add(
                0, CaptionsEntryJson().apply {
                    label = getString(R.string.captions_off_option)
                    id = 0
                    language = ""
                    url = ""
                }
            )
        }

        // Attaching before initializing matters. With an existing player the listener is added
        // here and initializePlayer does nothing. With no player this call does nothing, and
        // initializePlayer adds the listener to the new player.
        attachPlayerListener()
        initializePlayer()

        // Controller button
        val fullScreenButton = binding.playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
        // When the unit requests full screen, the toggle button is hidden.
        fullScreenButton.isVisible = !isFullscreenRequested
        fullScreenButton.setOnClickListener {
            if (isFullScreen) exitFullScreen(true) else enterFullScreen()
        }

        // Speed Controller Options
        binding.playbackSpeedController.root.apply {
            isVisible = hasSpeedControls
            (layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd = resources.getDimensionPixelSize(
                if (hasSubtitles) R.dimen.playback_speed_controller_margin_end
                else R.dimen.spacing_xlarge
            )
        }
        if (hasSpeedControls) {
            binding.playbackSpeedController.mainButton.setOnClickListener {
                toggleSpeedControllerState()
            }
            speedOptions.forEach { option ->
                binding.playbackSpeedController.root.findViewById<View>(option.buttonResId)
                    .setOnClickListener {
                        // Applies the speed to the player and state, updates the main button's
                        // label, then closes the options with animation.
                        setPlaybackSpeed(option.speed)
                        handleSpeedSelect(option.speed)
                        toggleSpeedControllerState(false)
                    }
            }
        }

        // Subtitle Switch
        binding.subtitleController.root.isVisible = hasSubtitles
        if (hasSubtitles) {
            binding.subtitleController.buttonSubtitle.setOnClickListener {
                // In full screen the controller is shown again, so it stays visible while captions
                // are changed.
                updateFullScreenController()
                // With one caption the button toggles it. With several, the button is put back to
                // the current caption state and the captions picker decides.
                if (captions().size == 1) {
                    // Uses the button's checked state as it is when the listener runs as the new
                    // on/off choice for the only caption.
                    applySubtitleSelection(binding.subtitleController.buttonSubtitle.isChecked, captions()[0])
                } else {
                    binding.subtitleController.buttonSubtitle.isChecked = isSubtitleEnabled
                    selectedCaptionListener?.dismiss()
                    // Opens the picker at the stored selectedSubtitleIndex, where 0 is the "off"
                    // entry.
                    selectedCaptionListener = captionViewModel.createSelectionDialog(
                        allSubtitles, PlaybackOptionLabelProvider, viewModel.playerState.selectedSubtitleIndex, "SubtitlesPicker"
                    )
                    captionViewModel.setOnConfirm(PlaybackOptionSelectionHandler(this))
                }
            }
        }

        // Subtitle bottom margin
        (binding.playerView.subtitleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
            resources.getDimensionPixelSize(R.dimen.spacing_large)

        // In full screen the speed controller is in the overlay, and enterFullScreen in onStart
        // schedules the restore there.
        if (!isFullScreen) {
            val speedControllerView = binding.playbackSpeedController.root
            speedControllerView.doOnPreDraw { restoreSpeedState() }
        }

        // startWithItem(0) makes the updater run once at once with 0, before any visibility change
        // arrives. The subscription is released with disposables.
        controllerVisibilitySubject.startWithItem(0).subscribe(PlaybackControlsVisibilityUpdater(this))
            .addTo(disposables)

        // A tap anywhere on the layout closes open speed options.
        binding.root.setOnClickListener {
            if (viewModel.playerState.isSpeedControllerVisible) toggleSpeedControllerState(false)
        }
    }

    /**
     * Intentionally empty; the player listener and view model drive the updates.
     */
    override fun refresh() {}

    /**
     * In full screen, back only leaves full screen and returns false without calling the base
     * class; otherwise the base class decides.
     */
    override fun handleBackPress(): Boolean {
        if (isFullScreen) {
            exitFullScreen(true)
            return false
        }

        return super.handleBackPress()
    }

    /**
     * Mirrors the bottom bar cleanup in resetUnit, so updateProgress adds the sync timer again
     * next time.
     */
    fun clearBottomBar() {
        currentPageState?.hideAlternativeToolbar()
        syncTimerAttached = false
    }

    override fun onUnitDisplay() {
        super.onUnitDisplay()
        if (shouldAutoPlay()) {
            // Example: a player still idle or buffering is neither ready nor ended, so it is
            // prepared. An ended player goes straight to startPlayback.
            val isReady = exoPlayer?.let { it.playbackState == 3 } ?: false
            if (!isReady) {
                val isEnded = exoPlayer?.let { it.playbackState == 4 } ?: false
                if (!isEnded) {
                    // Returning after prepare leaves playback to the state listener, which starts
                    // it when the unit is displayed (phase 2) and auto-play still applies.
                    exoPlayer?.prepare()
                    return
                }
            }
            // Reached when the player is ready or ended, or when there is no player, since both
            // checks then read false.
            startPlayback()
        }
    }

    override fun onUnitSuspend() {
        super.onUnitSuspend()
        // A page left for another unit stays in the pager, its view model (and the process
        // lifecycle observer that hands a playing audio to the background service) with it: it
        // goes quiet, so only the unit on screen plays and is handed over.
        exoPlayer?.pause()
    }

    fun resetUnit() {
        viewModel.playerState.isPausedByUser = false
        // Seeking to zero and clearing the user pause before anything else lets shouldAutoPlay
        // return true again for the restarted unit.
        exoPlayer?.seekTo(0L)
        exoPlayer?.stop()
        binding.playerView.showController()
        val playbackController = viewModel
        // Counters and countdown are reset only when the view model is active; the player, bar and
        // speed are reset in every case.
        if (playbackController.active) {
            playbackController.playedMillis = 0L
            playbackController.playerState.lastPosition = 0L
            playbackController.resetCountdown()
            playbackController.refreshState()
        }
        currentPageState?.hideAlternativeToolbar()
        syncTimerAttached = false
        // Brings the speed back to normal in both the player and the controller's label.
        setPlaybackSpeed(1.0f)
        handleSpeedSelect(1.0f)
    }

    override fun onResume() {
        super.onResume()
        // A unit already completed shows the action loader instead of the pending text each time
        // the fragment resumes.
        if (viewModel.completedFlag) {
            currentPageState?.showPendingText(false)
            currentPageState?.showActionLoader()
        }
    }

    override fun onStart() {
        super.onStart()
        // The player is bound to the view only while started; onStop unbinds it, so the view does
        // not hold the player while stopped.
        binding.playerView.apply {
            player = exoPlayer
            setControllerVisibilityListener(controllerVisibilityListener)
        }

        // Together with exitFullScreen(false) in onStop, this rebuilds the overlay each time the
        // fragment starts again.
        if (isFullScreen) enterFullScreen()
    }

    override fun onDestroyView() {
        // Removed before the view goes away because the player lives on in the view model and
        // would otherwise keep calling into a dead view.
        exoPlayer?.removeListener(playerListener)
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Preserve the fullscreen state
        if (isFullScreen) exitFullScreen(false)

        // Clearing the listener and the player undoes onStart.
        binding.playerView.apply {
            setControllerVisibilityListener(null as StyledPlayerView.ControllerVisibilityListener?)
            player = null
        }
    }

    /**
     * Without playback sync, the base class shows progress. With it, the bar shows the sync timer
     * with the remaining time and a fill percentage.
     */
    override fun updateProgress(bottomBarController: BottomBarController, remaining: Int, total: Int) {
        if (!isSeekingEnabled()) {
            super.updateProgress(bottomBarController, remaining, total)
            return
        }

        val unitSeconds: Int = total
        bottomBarController.showPendingText(false)
        if (!syncTimerAttached) {
            bottomBarController.showAlternativeView(syncTimerBottomToolbarBinding.root)
            syncTimerAttached = true
        }
        val timeString = formatTime(remaining)
        syncTimerBottomToolbarBinding.textCompletes.text =
            getString(R.string.test_time_completes_in).format(timeString)

        // Example: remaining 30 of total 120 gives 100 - (3000 / 120) = 100 - 25 = 75 percent
        // filled. The sums use integers, so the result is floored.
        val fillProgress: Int = 100 - ((remaining * 100) / unitSeconds)
        syncTimerBottomToolbarBinding.progressCompletes.progress = fillProgress
    }

    /**
     * Outside full screen this does nothing.
     */
    fun updateFullScreenController() {
        if (isFullScreen) {
            binding.playerView.showController()
        }
    }

    /**
     * Starts playback and updates the controller
     */
    fun startPlayback() {
        // Playback starts before the view check, so it still starts when the view is gone and only
        // the controller update is skipped.
        exoPlayer?.play()
        if (view == null) return
        if (isFullscreenRequested) {
            binding.playerView.showController()
        } else {
            binding.playerView.hideController()
        }
    }

    /**
     * Sets the playback speed for the player
     * @param speed The playback speed (1.0f = normal speed)
     */
    fun setPlaybackSpeed(speed: Float) {
        // Stored even when no player exists, so restoreSpeedState and a later player can use it.
        viewModel.playerState.speed = speed

        exoPlayer?.let { player ->
            // Only the speed is replaced. The pitch of the current playback parameters is carried
            // over unchanged.
            val currentParams = player.playbackParameters
            player.playbackParameters = PlaybackParameters(
                speed,
                currentParams.pitch
            )
        }
    }

    /**
     * Toggles the visibility of the speed controller options
     */
    fun toggleSpeedControllerState(
        visible: Boolean = !viewModel.playerState.isSpeedControllerVisible,
        animate: Boolean = true
    ) {
        viewModel.playerState.isSpeedControllerVisible = visible
        // A duration of 0 lets restored state apply at once with the same animators.
        speedController.duration = if (animate) {
            resources.getInteger(R.integer.playback_speed_controller_options_appearance_duration)
        } else 0

        // 1 shows the options, 2 hides them
        val action = if (visible) 1 else 2
        speedOptions.forEach { option ->
            val config = speedController
            val view = binding.playbackSpeedController.root.findViewById<View>(option.buttonResId)
            val marginEnd = resources.getDimensionPixelSize(option.marginResId)
            // Option buttons missing from the layout are skipped.
            if (view == null) return@forEach
            // Example: with a 48 px margin, showing animates from 24 to 48 px and hiding from 48
            // to 0 px. Alpha moves 0→1 on show and 1→0 on hide.
            val startMargin = if (action == 1) marginEnd / 2 else marginEnd
            val endMargin = if (action == 1) marginEnd else 0
            val interpolator = if (action == 1) {
                // A last control point above 1 makes the curve go past its end value before
                // settling, so options pop out a little when shown. Hiding uses 1.0, which does
                // not go past.
                PathInterpolator(0.4f, 0.2f, 0.0f, 1.3f)
            } else {
                PathInterpolator(0.4f, 0.2f, 0.0f, 1.0f)
            }
            val marginAnimator = ValueAnimator.ofInt(startMargin, endMargin)
            marginAnimator.interpolator = interpolator
            marginAnimator.duration = config.duration.toLong()
            marginAnimator.addUpdateListener(OptionsAnimatorUpdateListener(config, view))
            // Both listeners get the action, so each can act only for the direction it is meant
            // for.
            marginAnimator.addListener(ShowOnStartListener(action, view))
            marginAnimator.addListener(HideOnEndListener(action, view))
            val alphaAnimator = ValueAnimator.ofFloat(
                if (action == 1) 0.0f else 1.0f,
                if (action == 1) 1.0f else 0.0f
            )
            alphaAnimator.duration = config.duration.toLong()
            alphaAnimator.addUpdateListener(SpeedOptionAlphaListener(view))
            // Margin and alpha run together as one set per option, so all options animate at the
            // same time.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(marginAnimator, alphaAnimator)
            animatorSet.start()
        }
    }

    /**
     * Handles speed selection from a speed option
     * @param speed The selected playback speed
     */
    @SuppressLint("SetTextI18n")
    fun handleSpeedSelect(speed: Float) {
        binding.playbackSpeedController.apply {
            // Normal speed shows the default icon. Any other speed shows a text label, e.g. 1.5f
            // gives "x 1.5". Each switch is a 200 ms fade.
            if (speed == 1f) {
                selectedSpeedTextView.fadeOut(200L)
                defaultSpeedImageView.fadeIn(200L)
            } else {
                selectedSpeedTextView.text = "x $speed"
                selectedSpeedTextView.fadeIn(200L)
                defaultSpeedImageView.fadeOut(200L)
            }
        }
    }

    fun enterFullScreen() {
        viewModel.playerState.isFullScreen = true

        // With no context the overlay is null, and the activity is given null with the full-screen
        // flag set.
        val fullscreenOverlay: ViewGroup? = context?.let { ctx ->
            // create the full-screen container
            ConstraintLayout(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                val playerView = binding.playerView
                // A view can have only one parent, so each view is detached before addView.
                playerView.removeFromParent()
                (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.width = ViewGroup.LayoutParams.MATCH_PARENT
                (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.height = ViewGroup.LayoutParams.MATCH_PARENT
                playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
                    ?.setImageResource(R.drawable.ic_fullscreen_exit)
                playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
                    ?.contentDescription = ctx.getString(R.string.unit_exit_full_screen)
                // The player is added first and the controllers after it, so the controllers draw
                // on top of the player.
                addView(playerView)

                val speedControllerView = binding.playbackSpeedController.root
                speedControllerView.removeFromParent()
                addView(speedControllerView)
                (speedControllerView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
                    speedControllerView.resources.getDimensionPixelSize(R.dimen.playback_speed_controller_full_screen_bottom_margin)
                // The speed controller now has a new parent and margin, so its saved state is
                // reapplied just before it next draws.
                speedControllerView.doOnPreDraw {
                    restoreSpeedState()
                }

                val subtitleControllerView = binding.subtitleController.root
                subtitleControllerView.removeFromParent()
                addView(subtitleControllerView)
                (subtitleControllerView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
                    subtitleControllerView.resources.getDimensionPixelSize(R.dimen.playback_speed_controller_full_screen_bottom_margin)
            }
        }

        // Let the Activity host the overlay
        (activity as? MainActivity)?.setFullscreenOverlay(fullscreenOverlay, true)
    }

    fun exitFullScreen(performExit: Boolean) {
        // onStop passes false, so the saved full-screen flag survives and onStart can enter full
        // screen again.
        if (performExit) viewModel.playerState.isFullScreen = false

        (activity as? MainActivity)
            ?.setFullscreenOverlay(null, false)

        // Move the player back into the fragment layout
        val playerView = binding.playerView
        playerView.removeFromParent()
        (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.width = 0
        (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.height = 0
        playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
            ?.setImageResource(R.drawable.ic_exo_custom_fullscreen_enter)
        playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
            ?.contentDescription = getString(R.string.unit_full_screen)
        // The order matches enterFullScreen, so the controllers again draw above the player.
        binding.root.addView(playerView)

        val speedControllerView = binding.playbackSpeedController.root
        speedControllerView.removeFromParent()
        binding.root.addView(speedControllerView)
        (speedControllerView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
            speedControllerView.resources.getDimensionPixelSize(R.dimen.spacing_xlarge)
        speedControllerView.doOnPreDraw {
            restoreSpeedState()
        }

        val subtitleControllerView = binding.subtitleController.root
        subtitleControllerView.removeFromParent()
        binding.root.addView(subtitleControllerView)
        (subtitleControllerView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
            subtitleControllerView.resources.getDimensionPixelSize(R.dimen.spacing_xlarge)
    }

    private fun initializePlayer() {
        // A player kept in the view model is reused, so views rebuilt for the same unit keep the
        // playback position.
        if (exoPlayer == null) {
            autoPlayWhenReady = false
            // Without a media URI no player is built and autoPlayWhenReady stays false.
            val videoUri = viewModel.playerState.unitInfo?.mediaUri ?: return
            context?.let { ctx ->
                val newPlayer = ExoPlayer.Builder(ctx).build()
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build()
                // Passing true lets ExoPlayer request and handle audio focus itself.
                newPlayer.setAudioAttributes(audioAttributes, true)
                viewModel.playerState.exoPlayer = newPlayer
                // The view model now owns the player, and this listener is removed in
                // onDestroyView.
                exoPlayer?.addListener(playerListener)

                binding.playerView.apply {
                    player = exoPlayer
                    controllerAutoShow = true
                    controllerHideOnTouch = !isFullscreenRequested
                    // When full screen is requested, a timeout of 0 keeps the controller from
                    // hiding by itself, and touches do not hide it.
                    controllerShowTimeoutMs = if (!isFullscreenRequested) 4000 else 0
                }

                val captionList = captions()
                val dataSourceFactory = DefaultDataSource.Factory(ctx)

                // Progressive source for the media file
                val mediaItem = MediaItem.fromUri(videoUri)
                // The caption sources are merged with this one, so the media and its captions play
                // as one source.
                val progressiveSource = ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
                    .createMediaSource(mediaItem)

                // Side-loaded subtitle sources merged with the media source
                val mediaSource: MediaSource = if (captionList.isNotEmpty()) {
                    val subtitleSources = ArrayList<MediaSource>()
                    for (caption in captionList) {
                        // Captions whose description is null are skipped. The description is used
                        // as the caption file's URL.
                        val url = caption.description ?: continue
                        // Captures the letters and digits after the last dot in the URL, e.g.
                        // "lesson.en.vtt" gives "vtt".
                        val extension = url.findGroup(
                            "\\.(?=[^.]*$)([A-Za-z0-9]+)", 1,
                            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
                        )
                        logger.info("Subtitles file extension -> $extension", null)
                        // Only srt and vtt files are loaded; any other extension skips the
                        // caption.
                        val mimeType = when (extension) {
                            "srt" -> "application/x-subrip"
                            "vtt" -> "text/vtt"
                            else -> null
                        } ?: continue
                        val language = caption.name
                        val label = caption.getKey()
                        val subtitleBuilder = MediaItem.SubtitleConfiguration.Builder(url.toUri())
                        subtitleBuilder.setMimeType(mimeType)
                        if (language != null) {
                            subtitleBuilder.setLanguage(language)
                        }
                        if (label != null) {
                            subtitleBuilder.setLabel(label)
                        }
                        val subtitlePolicy = DefaultLoadErrorHandlingPolicy()
                        // The track ID is the caption's index in allSubtitles, which is why that
                        // list is filled in onViewCreated first. applySubtitleSelection finds the
                        // track by this same ID.
                        val trackId = allSubtitles.indexOf(caption).toString()
                        val subtitle = subtitleBuilder.build()
                        subtitleSources.add(
                            SingleSampleMediaSource.Factory(dataSourceFactory)
                                .setTrackId(trackId)
                                .setLoadErrorHandlingPolicy(subtitlePolicy)
                                .setTreatLoadErrorsAsEndOfStream(true)
                                .createMediaSource(subtitle, C.TIME_UNSET)
                        )
                    }
                    // When every caption was skipped, the media source plays alone.
                    if (subtitleSources.size != 0) {
                        MergingMediaSource(progressiveSource, *subtitleSources.toTypedArray())
                    } else {
                        progressiveSource
                    }
                } else {
                    progressiveSource
                }

                val mediaSources = listOf(mediaSource)
                // true resets the position to the start of the new sources.
                newPlayer.setMediaSources(mediaSources, true)
                newPlayer.prepare()
            }
        }
    }

    /**
     * Like the other getters here, this reads playerState on every access, so it follows the
     * current unit info.
     */
    val hasSpeedControls: Boolean
        get() = viewModel.playerState.unitInfo?.showPlaybackSpeedOptions == true

    val hasSubtitles: Boolean
        get() {
            val assets = viewModel.playerState.unitInfo?.captions
            val captionsEnabled = assets?.isEnabled == true
            // Requires both the captions flag and at least one caption entry; missing unit info or
            // captions gives false.
            return captionsEnabled && captions().isNotEmpty()
        }

    val isSubtitleEnabled: Boolean
        get() = viewModel.playerState.isSubtitleEnabled

    val isFullScreen: Boolean
        get() = viewModel.playerState.isFullScreen

    val isFullscreenRequested: Boolean
        get() = viewModel.playerState.unitInfo?.fullscreenRequested ?: false

    val exoPlayer: ExoPlayer?
        get() = viewModel.playerState.exoPlayer

    /**
     * Missing unit info, captions or criteria all give an empty list, never null.
     */
    fun captions(): List<Criterion> {
        val assets = viewModel.playerState.unitInfo?.captions
        val list: List<Criterion>? = if (assets != null) assets.getCriteria() else null
        return list ?: emptyList()
    }

    /**
     * isPausedByUser being set blocks auto-play until resetUnit clears it.
     */
    fun shouldAutoPlay(): Boolean {
        return viewModel.playerState.unitInfo?.autoplay == true && !viewModel.playerState.isPausedByUser
    }

    /**
     * True only while the unit is not completed and the unit info asks to sync the video with
     * completion. In that case seeks are clamped and updateProgress shows the sync timer.
     */
    fun isSeekingEnabled(): Boolean {
        val currentUnit = viewModel.unit
        return currentUnit?.getCompletion() != CompletionState.completed &&
            (viewModel.playerState.unitInfo?.syncVideoWithUnitCompletion ?: false)
    }

    /**
     * Sets the button, saves the choice in playerState, then replaces the text track override on
     * the player's DefaultTrackSelector. If the selector or mapped track info is not yet
     * available, only the button and state change.
     */
    fun applySubtitleSelection(isEnabled: Boolean, info: Criterion?) {
        binding.subtitleController.buttonSubtitle.isChecked = isEnabled

        // Null or unknown captions give -1, which is stored as index 0, the "off" entry.
        val langIndex = allSubtitles.indexOf(info)
        // State
        viewModel.playerState.apply {
            selectedSubtitleIndex = if (langIndex < 0) 0 else langIndex
            isSubtitleEnabled = isEnabled
        }

        // The same index-as-string ID that initializePlayer gave the caption's track.
        val fileTitle = if (info != null) allSubtitles.indexOf(info).toString() else null

        // Logic
        val trackSelector: TrackSelector? = exoPlayer?.trackSelector
        val defaultSelector = trackSelector as? DefaultTrackSelector ?: return

        val eventLogger: EventLogger? = logger

        // Null before the player has mapped its tracks; the saved state then still holds the
        // choice.
        val mappedTrackInfo = defaultSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            eventLogger?.warn("Subtitles error -> Current mapped track info is null!")
            return
        }

        var textRendererIndex = -1

        // Uses the first renderer whose type equals 3, the type this code treats as the text
        // renderer.
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(i) == 3) {
                textRendererIndex = i
                break
            }
        }

        if (textRendererIndex < 0) {
            eventLogger?.warn("Subtitles error -> Subtitles (text) renderer not found!")
            return
        }

        val textRendererInfo = mappedTrackInfo.getTrackGroups(textRendererIndex)

        // Ensure the renderer has at least one track group
        if (textRendererInfo.length == 0) {
            eventLogger?.warn("Subtitles error -> Subtitles track group not found!")
            return
        }

        // Find the index of the requested subtitle by comparing its ID directly
        var targetGroupIndex = 0 // Default to first subtitle first group
        var targetTrackIndex = 0 // Default to first track of the group

        // Loop through track groups to find the one that matches our desired ID
        search@ for (groupIndex in 0 until textRendererInfo.length) {
            val trackCount = textRendererInfo.get(groupIndex).length

            // Check each track in this group
            for (trackIndex in 0 until trackCount) {
                // If this track's ID matches our desired ID, select this group and track
                if (textRendererInfo.get(groupIndex).getFormat(trackIndex).id == fileTitle) {
                    targetGroupIndex = groupIndex
                    targetTrackIndex = trackIndex
                    break@search // We found the group we want — stop searching completely
                }
            }
        }

        // Disabling keeps the found group but selects no tracks in it, which turns its text off.
        val override = if (isEnabled) {
            // Create override for the found subtitle group and track index
            TrackSelectionOverride(textRendererInfo.get(targetGroupIndex), ImmutableList.of(targetTrackIndex))
        } else {
            // To disable text tracks, use an empty list of tracks
            TrackSelectionOverride(textRendererInfo.get(targetGroupIndex), ImmutableList.of())
        }

        // Apply the parameters. The overrides are cleared first, so any override set earlier on
        // another group is replaced.
        val parameters = defaultSelector.parameters
        val parametersBuilder = parameters.buildUpon()
        parametersBuilder.clearOverrides().addOverride(override)
        defaultSelector.setParameters(parametersBuilder.build())

        eventLogger?.debug("Subtitles -> Subtitles track ${if (isEnabled) "enabled" else "disabled"}! - Group index: $targetGroupIndex, Track Index: $targetTrackIndex, Track ID: $fileTitle")
    }

    /**
     * Backed by playerState, so the list and its order survive view recreation along with the
     * player.
     */
    val allSubtitles: MutableList<Criterion>
        get() = viewModel.playerState.allSubtitles

}
