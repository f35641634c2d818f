/*
 * Samples the recorder's max amplitude every updateIntervalMs into a list capped at 200 entries,
 * and refreshes pausedMillis, until the coroutine is cancelled.
 */
package com.ixnolor.android.core.application.util.impl

import kotlinx.coroutines.delay

internal suspend fun RecorderAndroidService.RecorderBinder.amplitudeUpdateLoop() {

    delay(this.updateIntervalMs)

    while (true) {

        amplitudeSamples.add(mediaRecorder.maxAmplitude)
        // Keep only the most recent samples
        if (amplitudeSamples.size > 200) {
            amplitudeSamples.removeAt(0)
        }

        pausedMillis = System.currentTimeMillis() - startTimeMillis

        delay(this.updateIntervalMs)
    }
}
