package app.rx

class ArrayContainsPredicate(
    val values: IntArray
) : (Int) -> Boolean {
    /**
     * Returns true only when the editor action id is in values. An empty array always gives
     * false.
     */
    override fun invoke(actionId: Int): Boolean {
        return actionId in values
    }
}
