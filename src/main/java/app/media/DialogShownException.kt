/*
 * Signals that the dialog was shown, carrying the happiness value in its message.
 */
package app.media

class DialogShownException(happiness: Float) : Throwable(message = "Dialog shown with happiness $happiness")
