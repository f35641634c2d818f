package app.rx

import widget.editor.EditorActionEvent

class ArrayContainsPredicate(
    val values: IntArray
) : (EditorActionEvent) -> Boolean {
    /**
     * Returns true only when the event's action id is in values. An empty array always gives
     * false.
     */
    override fun invoke(event: EditorActionEvent): Boolean {
        return event.actionId in values
    }
}
