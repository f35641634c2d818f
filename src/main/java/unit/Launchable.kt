package unit

/**
 * Declares a two-method contract, start and stop, with no arguments or results.
 */
interface Launchable {
    fun stop()
    fun start()
}
