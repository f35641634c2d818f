/*
 * Extension aliases that map RecorderManager's names onto the binder's own members, adding no
 * logic.
 */
package app.media

import com.ixnolor.android.core.application.util.impl.RecorderAndroidService
import events.ResultSubject
import java.io.File

// RecorderManager calls the recorder service's binder under these names.

/** Where the binder reports whether each start took. */
internal var RecorderAndroidService.RecorderBinder.audioSubject: ResultSubject<Boolean>?
    get() = resultSubject
    set(value) {
        // Getter and setter both go straight to resultSubject, so both names share one field.
        resultSubject = value
    }

/**
 * Records into [file] (a temp file when null); the manager's [startMillis] is the service's max
 * duration and its [maxDuration] the amplitude sampling interval in ms.
 */
internal fun RecorderAndroidService.RecorderBinder.start(file: File?, startMillis: Long?, maxDuration: Long) =
    start(outputFile = file, maxDurationMs = startMillis, updateIntervalMs = maxDuration)

/**
 * stop is passed on as stopService, and nothing else happens.
 */
internal fun RecorderAndroidService.RecorderBinder.release(stop: Boolean) = release(stopService = stop)
