/*
 * Turns a click into a coroutine: each click launches its own job in the given lifecycle scope on
 * the main thread, and that job calls PlayerRecorderAttachJob with the widget.
 */
package app.audio.recorder

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The player-recorder's case (the default one) of the merged app/message/send/ActionClickListener,
 * built on its own: a click on the widget's button runs [PlayerRecorderAttachJob] on the main
 * dispatcher in the view's lifecycle scope; without a scope the click does nothing.
 */
class RecorderActionClickListener(
    private val lifecycleScope: LifecycleCoroutineScope?,
    private val playerRecorderView: PlayerRecorderView
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The launched job is cancelled when the scope's lifecycle is destroyed.
        lifecycleScope?.launch(Dispatchers.Main) { PlayerRecorderAttachJob(playerRecorderView) }
    }
}
