/*
 * Declaration order sets enum comparison, so a logger at NONE passes no debug or info message.
 */
package app.logging

enum class LogLevel { DEBUG, INFO, ERROR, NONE }
