package app.util2

/**
 * Utility for App logs.
 */
interface EventLogger {

    fun info(message: String, tag: String? = null)
    fun warn(message: String, tag: String? = null)
    fun debug(message: String, tag: String? = null)

    /**
     * Unlike the other levels, errors need both a throwable and a non-null tag.
     */
    fun error(err: Throwable, message: String, tag: String)

    fun verbose(message: String, tag: String? = null)

    fun wtf(err: Throwable, message: String? = null, tag: String? = null)
}
