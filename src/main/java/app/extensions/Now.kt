package app.extensions

/**
 * The current time in whole seconds since the epoch.
 */
fun now(): Int = (System.currentTimeMillis() / 1000).toInt()
