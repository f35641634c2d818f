/*
 * Signals a "yes" answer, carrying the happiness value in its message.
 */
package app.media

class AnsweredYesException(happiness: Float) : Throwable(message = "Answered yes with happiness $happiness")
