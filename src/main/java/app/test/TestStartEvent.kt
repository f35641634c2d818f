/*
 * Both cases are plain classes, so two events are equal only when they are the same instance.
 */
package app.test

/**
 * What the start of a test tells its screen when the test does not open.
 */
sealed class TestStartEvent {
    /**
     * The error itself may be null.
     */
    class Failure(val error: Throwable?) : TestStartEvent()
    class InvalidPassword : TestStartEvent()
}
