package app.logging

/**
 * Generic Logger.
 */
abstract class AbstractLogger(
    /** Current log level */
    protected var level: LogLevel
) {

    /**
     * Writes [msg] at debug log level.
     */
    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    /**
     * Writes [msg] at information log level.
     */
    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    /**
     * Returns true if this logger is enabled for the specified log level [lvl].
     */
    fun isEnabled(lvl: LogLevel): Boolean {
        // Enum comparison uses declaration order, so INFO enables INFO and ERROR but not DEBUG.
        return level <= lvl
    }

    /**
     * Writes the message [msg] at the level [lvl].
     */
    protected abstract fun write(lvl: LogLevel, msg: String)

    /**
     * Writes the message [msg] at the level [lvl] if that level is enabled.
     */
    private fun log(lvl: LogLevel, msg: String) {
        // Same check as isEnabled, so write only ever sees levels at or above the current one.
        if (level <= lvl) write(lvl, msg)
    }
}
