/*
 * Ignores every audio focus change; as an object, it is one listener instance shared by every
 * focus request that uses it.
 */
package app.webview

import android.media.AudioManager

/**
 * Receives the audio focus changes of the focus [WebViewController] requests for web content.
 * The request itself asks other players to pause while the page plays; the page's own media
 * handles a loss of focus, so a change needs no further handling here.
 */
internal object AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
    }
}
