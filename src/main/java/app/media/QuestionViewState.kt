package app.media

/**
 * Parameters of a screen refresh. Visibility follows triggeredByUser unless overridden; priority
 * defaults to 1.
 */
abstract class QuestionViewState(reload: Boolean, open var triggeredByUser: Boolean) {
    open val isVisible: Boolean
        get() = triggeredByUser

    open val priority: Int
        get() = 1
}
