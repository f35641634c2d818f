/*
 * Signals a "no" answer, carrying the happiness value in its message.
 */
package app.media

class AnsweredNoException(happiness: Float) : Throwable(message = "Answered no with happiness $happiness")
