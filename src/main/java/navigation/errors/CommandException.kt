/*
 * Defines a plain Exception subclass that carries only a message string.
 */
package navigation.errors

class CommandException(msg: String) : Exception(msg)
