/*
 * Shows a YouTube video in a WebView kept by the view model. Each time the view is restored, the
 * fragment reattaches that WebView at 16:9; only on the first load does it configure the
 * controller and load a generated player page. Playback follows the unit lifecycle through
 * JavaScript calls: unitIsDisplayed runs once the load callback has set viewReady and the unit is
 * shown, and unitIsSuspended runs on suspend. The WebView is detached in onDestroyView but stays
 * alive until the view model is cleared, and it is paused and resumed along with the fragment.
 */
package app.unit.youtube

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.loadHtmlForErrorScreen
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitYoutubeBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.lang.ref.WeakReference
import mediaui.WebViewController
import mediaui.WebViewOptions
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.runOnMainThread
import unit.ui.BaseUnitFragment
import app.views.removeFromParent

class YoutubeUnitFragment : BaseUnitFragment(R.layout.fragment_unit_youtube) {

    private val binding by viewBinding(FragmentUnitYoutubeBinding::bind)

    private val viewModel: YoutubeUnitViewModel by viewModel()

    private val webViewUtil: WebViewController by inject()

    /**
     * Starts false for each fragment instance and is set only by FragmentRefCallback.
     */
    var viewReady = false

    /**
     * Exposes the view model as the base class's unit state, so state.state is the view model's
     * State holder.
     */
    override val state get() = viewModel

    override fun refresh() {
        // nothing can be done here, this is done with unit setter to determine autoplay and video ID
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // stored inside the viewModel
        val webView = state.state.webView ?: return

        // keep a 16:9 ratio
        val layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
            // Pinned to all four parent edges with zero width and height, so the constraints and
            // the ratio decide its size.
            topToTop = binding.root.id
            leftToLeft = binding.root.id
            rightToRight = binding.root.id
            bottomToBottom = binding.root.id

            // With full width, the ratio sets the height: a 1080-wide parent gives 1080 * 9 / 16 =
            // 607.5 tall, and zero bias keeps it at the top.
            verticalBias = 0f
            dimensionRatio = "16:9"
        }
        // Reattached on every view creation because onDestroyView removes it from its parent.
        webViewUtil.addToContainer(webView, binding.root, layoutParams)

        // load the web view only once, not every time the view is created
        if (state.state.hasLoaded) return

        // Registered only on first load, so the callback reaches the fragment instance that
        // started the load.
        webViewUtil.loadWithOptions(
            webView,
            WebViewOptions(lockToHost = true, supportMultipleWindows = false),
            FragmentRefCallback(WeakReference(this)),
            NoopCallback,
        )

        // A missing or empty video ID skips the page load, yet hasLoaded is still set below.
        val videoId = state.state.unitInfo?.videoId.orEmpty()
        if (videoId.isNotEmpty()) {
            // Missing info defaults autoplay to false, which the page receives as "0".
            val autoplay = state.state.unitInfo?.autoPlay ?: false

            state.state.webView?.let { it.loadHtmlForErrorScreen(youtubeScript(videoId, autoplay)) }
        }

        state.state.hasLoaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Only detaches the WebView; the view model destroys it when cleared, so a recreated view
        // can reattach it.
        state.state.webView?.removeFromParent()
    }

    override fun onResume() {
        super.onResume()

        state.state.webView?.onResume()
    }

    override fun onPause() {
        // Pausing before super and resuming after super keeps the WebView active only while the
        // fragment is.
        state.state.webView?.onPause()

        super.onPause()
    }

    /**
     * The page also clears its displayed flag, so a later onReady will not start playback.
     */
    override fun onUnitSuspend() {
        super.onUnitSuspend()

        // stop playback when the unit is suspended
        state.state.webView?.evaluateJavascript("unitIsSuspended()", null)
    }

    override fun onUnitDisplay() {
        super.onUnitDisplay()

        maybeNotifyDisplayed()
    }

    /**
     * Called from both the load callback and onUnitDisplay; whichever comes second sends the call,
     * since readiness and phase must both hold.
     */
    fun maybeNotifyDisplayed() {
        // prevent audio from being played before the content is visible
        if (!viewReady || state.phase != 2) return

        // Posted to the main thread because WebView methods must run on the UI thread.
        runOnMainThread {
            state.state.webView?.evaluateJavascript("unitIsDisplayed()", null)
        }
    }

// Builds the HTML page that embeds the YouTube iframe player.
private fun youtubeScript(
    videoId: String,
    autoplay: Boolean,
): String {
    // Embedded as a string; the page compares it with "1" in both onReady and unitIsDisplayed.
    val autoplayStr = if (autoplay) "1" else "0"
    // Playback starts only once the player is ready and the unit is displayed, whichever happens
    // last. onStateChange resumes play when a new pause coincides with a change in screen
    // orientation angle.
    return """
<!DOCTYPE html>
<html>
<head>
    <meta name="viewport" content="width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no" />
    <style>
        html, body { margin: 0; padding: 0; width: 100%; height: 100%; background-color: #000000; }
    </style>
</head>
<body>
    <div id="player" style="display:none"></div>
    <script src="https://www.youtube.com/iframe_api"></script>
    <script>
    var player;
    var error = false;
    var autoPlay = "$autoplayStr"; 
    YT.ready(function() {
        player = new YT.Player('player', {
          "playerVars" : {
            "autoplay" : autoPlay,
            "modestbranding" : "1",
            "fs" : "1",
            "rel" : "0",
            "showinfo" : "0",
            "playsinline" : "1",
            "iv_load_policy" : "0"
          },
          "events" : {
            "onReady" : "onReady",
            "onStateChange" : "onStateChange"
          },
          "width" : "100%",
          "height" : "100%",
          "videoId" : "$videoId"
        });
    });

    var isUnitDisplayed = false;
    var onReadyCalled = false;
    function onReady(event) {
        if (onReadyCalled) { return; }
        onReadyCalled = true;
        document.getElementById('player').style.display = 'block';
        if (autoPlay == "1" && isUnitDisplayed) {
            player.playVideo();
        }
    }

    function unitIsDisplayed() {
        isUnitDisplayed = true;
        if (onReadyCalled && autoPlay == "1") {
            player.playVideo();
        }
    }
    
    function unitIsSuspended() {
        isUnitDisplayed = false;
        player.stopVideo();
    }

    var previousState;
    var previousAngle = window.screen.orientation.angle;
    function onStateChange(event) {
        if (
            (event.data == YT.PlayerState.PAUSED && event.data != previousState) 
            && previousAngle != window.screen.orientation.angle
        ) {
            player.playVideo();
        }

        previousState = event.data;
        previousAngle = window.screen.orientation.angle
    }
    </script>
</body>
</html>""".trimIndent().replace("#", "%%23")
}

    companion object {
        /**
         * Each call creates a fresh fragment whose setter holds that same fragment, so the info
         * reaches its own view model.
         */
        fun newInstance(unitInfo: YoutubeUnitViewModel.UnitInfo) = YoutubeUnitFragment().apply {
            // Stored once the view model exists, that is when the fragment is attached.
            argumentsInitializer = UnitInfoSetter(this, unitInfo)
        }
    }
}
