/*
 * Throwable that carries only a message, with no cause attached.
 */
package errors

class MessageException(message: String) : Throwable(message)
