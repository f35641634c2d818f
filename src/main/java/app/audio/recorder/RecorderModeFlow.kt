/*
 * Turns a mode into a stream of flags telling whether a file track is present. In PLAYER mode each
 * player state is mapped through ClickHandlerBinder, which also binds the delete button. Every
 * other mode yields a single false.
 */
package app.audio.recorder

import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import kotlin.jvm.internal.Lambda

class RecorderModeFlow(
    val viewModel: AudioRecorderViewModel,
    val recorderView: PlayerRecorderView
) : Lambda<ObservableStream<AndroidInstanceResolver, Boolean>>(1), Function1<PlayerRecorderView.PlayerRecorderMode, ObservableStream<AndroidInstanceResolver, Boolean>> {
    override fun invoke(mode: PlayerRecorderView.PlayerRecorderMode): ObservableStream<AndroidInstanceResolver, Boolean> = when (mode) {
        PlayerRecorderView.PlayerRecorderMode.PLAYER -> viewModel.playerStateObservable
            .map(ClickHandlerBinder(recorderView, viewModel))
        else -> ObservableStream.just(false)
    }
}
