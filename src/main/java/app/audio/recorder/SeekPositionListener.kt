/*
 * Converts a seek fraction into a player position, so 0.25 of a 60000 duration seeks to 15000;
 * with no player session nothing happens.
 */
package app.audio.recorder

import kotlin.jvm.internal.Lambda
import kotlin.math.roundToLong

class SeekPositionListener(
      val viewModel: AudioRecorderViewModel
) : Lambda<Unit>(1), Function1<Float, Unit> {
    override fun invoke(value: Float) {
        val requested = viewModel.sessionState.player
            ?.let { value.times(it.duration).roundToLong() }

        if (requested != null) viewModel.seekTo(requested)
    }
}
