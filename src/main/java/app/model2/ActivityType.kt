/*
 * Four activity kinds with lowercase constant names, so valueOf needs exact lowercase text.
 */
package app.model2

enum class ActivityType { message, discussion, assignment, testevidence }
