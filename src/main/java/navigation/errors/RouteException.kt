/*
 * Defines a plain Exception subclass that carries only a message string.
 */
package navigation.errors

class RouteException(msg: String) : Exception(msg)
