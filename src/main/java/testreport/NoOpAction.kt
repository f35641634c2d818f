/*
 * Callback with no arguments and no effect, for required action parameters.
 */
package testreport

internal val NoOpAction: () -> Unit = {}
