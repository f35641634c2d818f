package app.util2

/**
 * Utility for App logs.
 */
interface EventLogger {

    fun info(message: String, tag: String? = null)
    fun warn(message: String, tag: String? = null)
    fun debug(message: String, tag: String? = null)

    /**
     * Unlike the other levels, errors need a throwable.
     */
    fun error(err: Throwable, message: String? = null, tag: String? = null)

    fun verbose(message: String, tag: String? = null)

    fun wtf(err: Throwable, message: String? = null, tag: String? = null)
}
