package app.media

/**
 * Visibility can be overridden through visible or isVisible; priority defaults to 1.
 */
abstract class QuestionViewState(var expanded: Boolean, open var visible: Boolean) {
    open fun isVisible(): Boolean = visible

    open val priority: Int
        get() = 1
}
