/*
 * Polls done, alternating 10 ms of main-looper time with 1 ms of real sleep, and throws
 * IllegalStateException from check once 20 real seconds have passed.
 */
package app.media

import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper, and lets the players' own threads run, until [done]; fails after 20 s. */
fun runUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(1)
    }
}
