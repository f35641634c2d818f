package app.logging

/**
 * Logger which doesn't log anything.
 */
internal class NoOpLogger : AbstractLogger(LogLevel.NONE) {

    /**
     * Discards [msg] whatever the [level].
     */
    override fun write(level: LogLevel, msg: String) {
    }
}
