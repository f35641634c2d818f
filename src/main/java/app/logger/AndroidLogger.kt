/*
 * Sends log messages at or above the configured level to Android's log under the "[Koin]" tag.
 */
package app.logger

import android.util.Log
import app.logging.AbstractLogger
import app.logging.LogLevel

class AndroidLogger(level: LogLevel) : AbstractLogger(level) {

    override fun write(level: LogLevel, msg: String) {
        // Compares levels by their order, so a logger set to INFO drops DEBUG messages. Any level
        // other than DEBUG or INFO is written as an error.
        if (this.level <= level) {
            when (level) {
                LogLevel.DEBUG -> Log.d("[Koin]", msg)
                LogLevel.INFO -> Log.i("[Koin]", msg)
                LogLevel.ERROR -> Log.e("[Koin]", msg)
                else -> Log.e("[Koin]", msg)
            }
        }
    }
}
