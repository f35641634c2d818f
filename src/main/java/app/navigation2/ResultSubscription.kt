package app.navigation2

/**
 * What listenForResult hands back for the listener it registered.
 */
interface ResultSubscription
