package logging

/**
 * Records problems that do not stop the app.
 */
interface NonFatalExceptionLogger {
    fun error(throwable: Throwable)

    fun verbose(message: String)
}
