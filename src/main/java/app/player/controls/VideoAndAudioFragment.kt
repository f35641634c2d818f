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
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitVideoAndAudioBinding
import app.ui.binding.ProgressTextBinding
import com.ixnolor.android.core.application.ui.MainActivity
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsEntryJson
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.DialogPresenter
import extensions.fadeIn
import extensions.fadeOut
import extensions.removeFromParent
import java.util.Objects
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import rxutil.withDefault
import app.model3.CompletionState
import app.model3.Criterion
import unit.ui.BaseUnitFragment
import app.util2.EventLogger
import util.matchGroup

class VideoAndAudioFragment : BaseUnitFragment(R.layout.fragment_unit_video_and_audio) {

    val binding by viewBinding(FragmentUnitVideoAndAudioBinding::bind)
    val syncTimerBottomToolbarBinding by lazy {
        ProgressTextBinding.inflate(layoutInflater)
    }

    override val viewModel: AudioPlaybackController by viewModel()
    val logger: EventLogger by inject()
    val captionViewModel: DialogPresenter by inject()
    var selectedCaptionListener: DialogPresenter.OptionPickerDialog<Criterion>? = null

    // Speed Controller
    data class PlaybackSpeedOption(val buttonResId: Int, val marginResId: Int, val speed: Float)

    val speedOptions = listOf(
        PlaybackSpeedOption(R.id.speed_option_0_50, R.dimen.speed_option_0_50_margin, 0.5f),
        PlaybackSpeedOption(R.id.speed_option_1_00, R.dimen.speed_option_1_00_margin, 1.0f),
        PlaybackSpeedOption(R.id.speed_option_1_25, R.dimen.speed_option_1_25_margin, 1.25f),
        PlaybackSpeedOption(R.id.speed_option_1_50, R.dimen.speed_option_1_50_margin, 1.5f),
        PlaybackSpeedOption(R.id.speed_option_2_00, R.dimen.speed_option_2_00_margin, 2.0f),
    )

    val speedController by lazy {
        PlaybackSpeedAnimationConfig(
            duration = resources.getInteger(R.integer.playback_speed_controller_options_appearance_duration),
            layoutUpdater = PlaybackSpeedLayoutUpdater(this)
        )
    }

    // Player View
    val controllerVisibilitySubject: om.a_2<Int> = om.a_2.H()
    var autoPlayWhenReady = true
    val controllerVisibilityListener =
        PlayerVisibilityListener(this)
    var onErrorCallback: ((x1.u1_2) -> Unit)? = null

    private val playerListener = object : x1.y1_2.d_2 {
        override fun E(playbackState: Int) {
            syncPlaybackStatus()
            // Tracking and auto-play start only when the synced status equals 2. Other states only
            // refresh the status.
            if (viewModel.playbackStatus == 2) {
                viewModel.startTracking()
                if (shouldAutoPlay()) {
                    startPlayback()
                }
            }
        }


        override fun N(error: x1.u1_2) {
            onErrorCallback?.invoke(error)
            logger.logException(error, "ExoPlayer error")
        }


        override fun P(tracksInfo: x1.p2_2) {
            // Turn the first caption on once the tracks of a newly created player are known
            if (!autoPlayWhenReady && hasSubtitles && !isSubtitleEnabled) {
                // captions() holds the real entries, so index 0 is the first caption and not the
                // "captions off" entry that allSubtitles puts at position 0.
                applySubtitleSelection(true, captions()[0])
                autoPlayWhenReady = true
            }
        }

        override fun k0(
            oldPosition: x1.y1_2.e_2,
            newPosition: x1.y1_2.e_2,
            reason: Int
        ) {
            // Clamping only applies while seeking is restricted, meaning synced progress is on and
            // the unit is not completed. Otherwise every position is accepted without storing
            // lastPosition.
            if (!isSeekingEnabled()) return
            // Seeking past the allowed position jumps back to it
            val newPositionSeconds: Int = (newPosition.o / 1000).toInt()
            if (newPositionSeconds > viewModel.allowedSeekPosition) {
                // The allowed position is kept in seconds. It is scaled back to milliseconds for
                // the player and for the stored last position.
                val seekPositionMs = viewModel.allowedSeekPosition * 1000L
                exoPlayer?.let { (it as x1.e_2).a0(seekPositionMs) }
                viewModel.state.lastPosition = seekPositionMs
            } else {
                viewModel.state.lastPosition = newPosition.o
            }
        }
    }

    private val playerEventLogger = m3.i_2(null)

    override fun attachPlayerListener() {
        super.attachPlayerListener()
        exoPlayer?.let { (it as x1.r0_2).t(playerListener) }
    }

    var syncTimerAttached = false

    companion object {
        fun newInstance(unitInfo: AudioPlaybackController.UnitInfo): VideoAndAudioFragment {
            val fragment = VideoAndAudioFragment()
            fragment.preLoad = {
                fragment.viewModel.state.unitInfo = unitInfo
            }
            return fragment
        }

        private fun VideoAndAudioFragment.restoreSpeedState() {
            // Restore speed controller state
            toggleSpeedControllerState(viewModel.state.isSpeedControllerVisible, false)

            // Restore selected speed - updates main button text directly
            handleSpeedSelect(viewModel.state.speed)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add the "captions off" option at first position
        if (hasSubtitles) {
            // allSubtitles lives in the view-model state and survives view recreation. Clearing it
            // first stops the list from growing by one copy of every caption each time the view is
            // created.
            allSubtitles.clear()
            allSubtitles.addAll(captions())
            // Because "captions off" sits at index 0, selectedSubtitleIndex 0 means the off entry.
            // applySubtitleSelection also falls back to 0 when the selection is not found.
            allSubtitles.add(
                0, CaptionsEntryJson().apply {
                    title = getString(R.string.captions_off_option)
                    id = 0
                    languageCode = ""
                    fileUrl = ""
                }
            )
        }

        initializePlayer()

        // Controller button
        val fullScreenButton = binding.playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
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
                applySubtitleSelection(
                    binding.subtitleController.buttonSubtitle.isChecked,
                    allSubtitles.getOrNull(viewModel.state.selectedSubtitleIndex)
                )
            }
        }

        // Subtitle bottom margin
        (binding.playerView.subtitleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
            resources.getDimensionPixelSize(R.dimen.spacing_large)

        if (!isFullScreen) {
            val speedControllerView = binding.playbackSpeedController.root
            // Restoring waits for pre-draw so the option views are laid out before the margin and
            // alpha animations run on them.
            speedControllerView.doOnPreDraw { restoreSpeedState() }
        }

        androidx.lifecycle.d_2.r(
            controllerVisibilitySubject.g().withDefault(0).e(ControllerVisibilityConsumer(this)),
            disposables
        )

        binding.root.setOnClickListener {
            if (viewModel.state.isSpeedControllerVisible) toggleSpeedControllerState(false)
        }
    }

    override fun refresh() {}

    override fun handleBackPress(): Boolean {
        if (isFullScreen) {
            exitFullScreen(true)
            return false
        }

        return super.handleBackPress()
    }

    override fun clearBottomBar() {
        super.clearBottomBar()
        bottomBar?.clearContainer()
        syncTimerAttached = false
    }

    override fun onUnitVisible() {
        super.onUnitVisible()
        if (shouldAutoPlay()) {
            // The player state is compared with 3 and 4, and prepare is called for any other
            // value. Playback then starts only when the player is already in state 3 or state 4.
            val isReady = exoPlayer?.let { (it as x1.r0_2).B() == 3 } ?: false
            if (!isReady) {
                val isEnded = exoPlayer?.let { (it as x1.r0_2).B() == 4 } ?: false
                if (!isEnded) {
                    // Returning after prepare leaves playback to the state listener, which starts
                    // it when the status reaches 2 and auto-play still applies.
                    exoPlayer?.let { (it as x1.r0_2).d() }
                    return
                }
            }
            startPlayback()
        }
    }

    override fun resetUnit() {
        super.resetUnit()
        viewModel.state.playbackEnded = false
        // Seeking to zero and clearing playbackEnded before anything else lets shouldAutoPlay
        // return true again for the restarted unit.
        exoPlayer?.let { (it as x1.e_2).a0(0L) }
        exoPlayer?.let { (it as x1.r0_2).C0() }
        binding.playerView.i()
        val playbackController = viewModel
        // Tracked time and last position are only zeroed when tracking is active, so a unit that
        // never started tracking is left untouched.
        if (playbackController.isTracking()) {
            playbackController.trackedTime = 0L
            playbackController.state.lastPosition = 0L
            playbackController.restartTracking()
        }
        bottomBar?.clearContainer()
        syncTimerAttached = false
        // Speed goes back to 1.0 in both the player and the button. handleSpeedSelect then shows
        // the default icon instead of a speed label.
        setPlaybackSpeed(1.0f)
        handleSpeedSelect(1.0f)
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.completed) {
            bottomBar?.showPendingText(false)
            bottomBar?.showActionLoader()
        }
    }

    override fun onStart() {
        super.onStart()
        binding.playerView.apply {
            player = exoPlayer
            setControllerVisibilityListener(controllerVisibilityListener)
        }

        // The overlay has to be rebuilt after onStop has torn it down, because state.isFullScreen
        // is still true at this point.
        if (isFullScreen) enterFullScreen()
    }

    override fun onStop() {
        super.onStop()
        // Preserve the fullscreen state
        if (isFullScreen) exitFullScreen(false)

        binding.playerView.apply {
            setControllerVisibilityListener(null)
            player = null
        }
    }

    override fun onSyncTimerProgress(bottomBarController: BottomBarController, remaining: Int, total: Int) {
        if (!isSeekingEnabled()) {
            super.onSyncTimerProgress(bottomBarController, remaining, total)
            return
        }

        val unitSeconds: Int = total
        bottomBarController.showPendingText(false)
        // The progress view is added to the bottom bar only once. clearBottomBar and resetUnit
        // reset the flag so it is added again after the container is cleared.
        if (!syncTimerAttached) {
            bottomBarController.addToContainer(syncTimerBottomToolbarBinding.root)
            syncTimerAttached = true
        }
        val timeString = formatTime(remaining)
        syncTimerBottomToolbarBinding.textCompletes.text =
            getString(R.string.test_time_completes_in).format(timeString)

        // Fill is the elapsed share of the unit time as a whole percent, with integer division.
        // With total 200 and remaining 50 it is 100 - 25 = 75. A total of zero throws, so callers
        // must pass a positive total.
        val fillProgress: Int = 100 - ((remaining * 100) / unitSeconds)
        syncTimerBottomToolbarBinding.progressCompletes.progress = fillProgress
    }

    fun updateFullScreenController() {
        if (isFullScreen) {
            binding.playerView.i()
        }
    }

    /**
     * Starts playback and updates the controller
     */
    fun startPlayback() {
        exoPlayer?.let { (it as x1.e_2).g() }
        if (view == null) return
        if (isFullscreenRequested) {
            binding.playerView.i()
        } else {
            binding.playerView.d()
        }
    }

    /**
     * Sets the playback speed for the player
     * @param speed The playback speed (1.0f = normal speed)
     */
    fun setPlaybackSpeed(speed: Float) {
        viewModel.state.speed = speed

        exoPlayer?.let { player ->
            val playerImpl = player as x1.r0_2
            // Only the speed is replaced. The second value of the current playback parameters is
            // carried over unchanged.
            val currentParams = playerImpl.e()
            playerImpl.c(
                x1.x1_2(
                    speed,
                    currentParams.k
                )
            )
        }
    }

    /**
     * Toggles the visibility of the speed controller options
     */
    fun toggleSpeedControllerState(
        visible: Boolean = !viewModel.state.isSpeedControllerVisible,
        animate: Boolean = true
    ) {
        viewModel.state.isSpeedControllerVisible = visible
        // A duration of zero makes the options jump straight to their final state. This is used
        // when restoring state after layout.
        speedController.duration = if (animate) {
            resources.getInteger(R.integer.playback_speed_controller_options_appearance_duration)
        } else 0

        // 1 shows the options, 2 hides them
        val action = if (visible) 1 else 2
        speedOptions.forEach { option ->
            val config = speedController
            val view = binding.playbackSpeedController.root.findViewById<View>(option.buttonResId)
            val marginEnd = resources.getDimensionPixelSize(option.marginResId)
            if (view == null) return@forEach
            // Showing grows each margin from half its size to its full size. Hiding shrinks it
            // from full to zero. The first interpolator's control point of 1.3 gives an overshoot
            // only on show.
            val startMargin = if (action == 1) marginEnd / 2 else marginEnd
            val endMargin = if (action == 1) marginEnd else 0
            val interpolator = if (action == 1) {
                PathInterpolator(0.4f, 0.2f, 0.0f, 1.3f)
            } else {
                PathInterpolator(0.4f, 0.2f, 0.0f, 1.0f)
            }
            val marginAnimator = ValueAnimator.ofInt(startMargin, endMargin)
            marginAnimator.interpolator = interpolator
            marginAnimator.duration = config.duration.toLong()
            marginAnimator.addUpdateListener(SpeedOptionMarginListener(config, view))
            marginAnimator.addListener(OptionAnimationStartListener(action, view))
            marginAnimator.addListener(OptionAnimationEndListener(action, view))
            val alphaAnimator = ValueAnimator.ofFloat(
                if (action == 1) 0.0f else 1.0f,
                if (action == 1) 1.0f else 0.0f
            )
            alphaAnimator.duration = config.duration.toLong()
            alphaAnimator.addUpdateListener(SpeedOptionAlphaListener(view))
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
            // Normal speed shows the default icon, and any other speed shows a label, for example
            // "x 1.5".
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
        viewModel.state.isFullScreen = true

        val fullscreenOverlay: ViewGroup? = context?.let { ctx ->
            // create the full-screen container
            ConstraintLayout(ctx).apply {
                // The overlay matches its parent so the player can fill the screen once the
                // Activity hosts it.
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                val playerView = binding.playerView
                // Each view must be detached from its current parent before it is added to the
                // overlay, because a view can only have one parent.
                playerView.removeFromParent()
                (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.width = ViewGroup.LayoutParams.MATCH_PARENT
                (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.height = ViewGroup.LayoutParams.MATCH_PARENT
                playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
                    ?.setImageResource(R.drawable.ic_fullscreen_exit)
                addView(playerView)

                val speedControllerView = binding.playbackSpeedController.root
                speedControllerView.removeFromParent()
                addView(speedControllerView)
                (speedControllerView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
                    speedControllerView.resources.getDimensionPixelSize(R.dimen.playback_speed_controller_full_screen_bottom_margin)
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
        if (performExit) viewModel.state.isFullScreen = false

        (activity as? MainActivity)
            ?.setFullscreenOverlay(null, false)

        // Move the player back into the fragment layout
        val playerView = binding.playerView
        playerView.removeFromParent()
        (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.width = 0
        (playerView.layoutParams as? ConstraintLayout.LayoutParams)?.height = 0
        playerView.findViewById<ImageButton>(R.id.custom_fullscreen_button)
            ?.setImageResource(R.drawable.ic_exo_custom_fullscreen_enter)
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
        if (exoPlayer == null) {
            // Clearing this flag marks a newly created player, so the first track change can turn
            // on the first caption.
            autoPlayWhenReady = false
            // Without a unit URI no player is created, and exoPlayer stays null for every later
            // call.
            val videoUri = viewModel.state.unitInfo?.uri ?: return
            context?.let { ctx ->
                val newPlayer = x1.r_2.b_2(ctx).a()
                val audioAttributes = z1.d_2(2, 0, 1, 1, 0, null)
                val playerImpl = newPlayer as x1.r0_2
                playerImpl.x0(audioAttributes, true)
                viewModel.state.exoPlayer = newPlayer
                exoPlayer?.let { (it as x1.r0_2).s(playerListener) }

                binding.playerView.apply {
                    player = exoPlayer
                    controllerAutoShow = true
                    controllerHideOnTouch = !isFullscreenRequested
                    // When fullscreen is requested the controls stay visible, with no
                    // hide-on-touch and a timeout of 0. Otherwise they hide after 4000 ms.
                    controllerShowTimeoutMs = if (!isFullscreenRequested) 4000 else 0
                }

                val captionList = captions()
                val dataSourceFactory = l3.q_2.a_2(ctx)

                // Progressive source for the media file
                val mediaItem = x1.h1_2.c(videoUri)
                val extractorsFactory = c2.f_2()
                val extractorFactory = x1.i0_2(extractorsFactory, 1)
                val drmProvider = b2.f_2()
                val loadErrorPolicy = l3.u_2()
                Objects.requireNonNull(mediaItem.k)
                val localConfiguration = mediaItem.k
                val drmConfiguration = localConfiguration.c
                // A DRM session manager is only built when the media item carries a DRM
                // configuration and the platform API level is at least 18. It is reused while the
                // configuration stays equal.
                val drmSessionManager: b2.m_2 = if (drmConfiguration != null && m3.e0_2.a >= 18) {
                    synchronized(drmProvider.a) {
                        if (!m3.e0_2.a(drmConfiguration, drmProvider.b)) {
                            drmProvider.b = drmConfiguration
                            drmProvider.c = drmProvider.a(drmConfiguration)
                        }
                        Objects.requireNonNull(drmProvider.c)
                    }
                } else {
                    b2.m_2.a
                }
                val progressiveSource = x2.h0_2(
                    mediaItem, dataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576, null
                )

                // Side-loaded subtitle sources merged with the media source
                val mediaSource: x2.a_2 = if (captionList.isNotEmpty()) {
                    val subtitleSources = ArrayList<x2.p0_2>()
                    for (caption in captionList) {
                        // A caption with no URL is skipped, and so is one whose file extension is
                        // neither srt nor vtt, because no subtitle MIME type can be chosen for it.
                        val url = caption.url ?: continue
                        val extension = matchGroup(
                            url, "\\.(?=[^.]*$)([A-Za-z0-9]+)", 1,
                            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
                        )
                        logger.logInfo("Subtitles file extension -> $extension", null)
                        val mimeType = when (extension) {
                            "srt" -> "application/x-subrip"
                            "vtt" -> "text/vtt"
                            else -> null
                        } ?: continue
                        val language = caption.language
                        val label = caption.label
                        val subtitleBuilder = x1.h1_2.k_2.a_2(url.toUri())
                        subtitleBuilder.b = mimeType
                        if (language != null) {
                            subtitleBuilder.c = language
                        }
                        if (label != null) {
                            subtitleBuilder.f = label
                        }
                        val subtitlePolicy = l3.u_2()
                        // The track id comes from the caption's place in allSubtitles.
                        // applySubtitleSelection computes the same value to match the track by its
                        // id.
                        val trackId = androidx.lifecycle.d_2.y(allSubtitles, caption)
                        val subtitle = x1.h1_2.k_2(subtitleBuilder, null)
                        subtitleSources.add(
                            x2.p0_2(trackId, subtitle, dataSourceFactory, -9223372036854775807L, subtitlePolicy, true, null, null)
                        )
                    }
                    // If every caption was skipped, the plain progressive source is used instead
                    // of a merged source.
                    if (subtitleSources.size != 0) {
                        x2.c0_2(progressiveSource, *subtitleSources.toTypedArray())
                    } else {
                        progressiveSource
                    }
                } else {
                    progressiveSource
                }

                playerImpl.I0()
                val mediaSources = listOf(mediaSource)
                playerImpl.I0()
                playerImpl.y0(mediaSources, true)
                playerImpl.d()
            }
        }
    }

    val hasSpeedControls: Boolean
        get() = viewModel.state.unitInfo?.hasSpeedControls == true

    val hasSubtitles: Boolean
        get() {
            val assets = viewModel.state.unitInfo?.assets
            val captionsEnabled = assets?.captionsEnabled == true
            return captionsEnabled && captions().isNotEmpty()
        }

    val isSubtitleEnabled: Boolean
        get() = viewModel.state.isSubtitleEnabled

    val isFullScreen: Boolean
        get() = viewModel.state.isFullScreen

    val isFullscreenRequested: Boolean
        get() = viewModel.state.unitInfo?.fullscreenRequested ?: false

    val exoPlayer: x1.r_2?
        get() = viewModel.state.exoPlayer

    fun captions(): List<Criterion> {
        val assets = viewModel.state.unitInfo?.assets
        // With no assets the list is empty. hasSubtitles is then false, whatever the
        // captions-enabled flag says.
        val list: List<Criterion>? = if (assets != null) androidx.lifecycle.d_2.l0(assets) else null
        return list ?: emptyList()
    }

    fun shouldAutoPlay(): Boolean {
        return viewModel.state.unitInfo?.autoPlay == true && !viewModel.state.playbackEnded
    }

    fun isSeekingEnabled(): Boolean {
        val currentUnit = viewModel.currentUnit
        return currentUnit?.completionStatus != CompletionState.completed &&
            (viewModel.state.unitInfo?.syncedProgress ?: false)
    }

    fun applySubtitleSelection(isEnabled: Boolean, info: Criterion?) {
        binding.subtitleController.buttonSubtitle.isChecked = isEnabled

        val langIndex = allSubtitles.indexOf(info)
        // State
        viewModel.state.apply {
            // A caption that cannot be found, including null, is stored as index 0, which is the
            // "captions off" entry.
            selectedSubtitleIndex = if (langIndex < 0) 0 else langIndex
            isSubtitleEnabled = isEnabled
        }

        val fileTitle = if (info != null) androidx.lifecycle.d_2.y(allSubtitles, info) else null

        // Logic
        val trackSelector: j3.t_2? = exoPlayer?.let { player ->
            val playerImpl = player as x1.r0_2
            playerImpl.I0()
            playerImpl.h
        }
        val defaultSelector = trackSelector as? j3.j_2 ?: return

        val eventLogger: EventLogger? = logger

        val mappedTrackInfo = defaultSelector.c
        if (mappedTrackInfo == null) {
            eventLogger?.logError("Subtitles error -> Current mapped track info is null!")
            return
        }

        var textRendererIndex = -1

        for (i in 0 until mappedTrackInfo.a) {
            // The first renderer whose type is 3 is taken as the text renderer.
            if (mappedTrackInfo.c[i] == 3) {
                textRendererIndex = i
                break
            }
        }

        if (textRendererIndex < 0) {
            eventLogger?.logError("Subtitles error -> Subtitles (text) renderer not found!")
            return
        }

        val textRendererInfo = mappedTrackInfo.d[textRendererIndex]

        // Ensure the renderer has at least one track group
        if (textRendererInfo.j == 0) {
            eventLogger?.logError("Subtitles error -> Subtitles track group not found!")
            return
        }

        // Find the index of the requested subtitle by comparing its ID directly
        var targetGroupIndex = 0 // Default to first subtitle first group
        var targetTrackIndex = 0 // Default to first track of the group

        // Loop through track groups to find the one that matches our desired ID
        search@ for (groupIndex in 0 until textRendererInfo.j) {
            val trackCount = textRendererInfo.b(groupIndex).j

            // Check each track in this group
            for (trackIndex in 0 until trackCount) {
                // If this track's ID matches our desired ID, select this group and track
                if (textRendererInfo.b(groupIndex).l[trackIndex].j == fileTitle) {
                    targetGroupIndex = groupIndex
                    targetTrackIndex = trackIndex
                    break@search // We found the group we want — stop searching completely
                }
            }
        }

        val override = if (isEnabled) {
            // Create override for the found subtitle group and track index
            j3.r_2.b_2(textRendererInfo.b(targetGroupIndex), i5.x_2.A(targetTrackIndex))
        } else {
            // To disable text tracks, use an empty list of tracks
            @Suppress("UNCHECKED_CAST")
            j3.r_2.b_2(textRendererInfo.b(targetGroupIndex), i5.n0_2.n as List<Int>)
        }
        // The overrides map has a single entry, so any override set earlier on another group is
        // replaced.
        val overrides = hashMapOf(override.j to override)

        // Apply the parameters
        val parameters = defaultSelector.e.get()
        val parametersBuilder = j3.j_2.e_2(parameters, null)
        parametersBuilder.x = j3.r_2(overrides, null)
        defaultSelector.d(parametersBuilder.a())

        eventLogger?.logDebug("Subtitles -> Subtitles track ${if (isEnabled) "enabled" else "disabled"}! - Group index: $targetGroupIndex, Track Index: $targetTrackIndex, Track ID: $fileTitle")
    }

    val allSubtitles: MutableList<Criterion>
        get() = viewModel.state.allSubtitles

}
