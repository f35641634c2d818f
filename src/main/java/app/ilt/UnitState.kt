package app.ilt

/**
 * Represents the current unit's state.
 *
 * [Warning] and [Failure] carry a code and a message.
 */
sealed class UnitState {
    /**
     * Empty shows the default header with no padding in the sessions list.
     */
    object Empty : UnitState()
    object Registered : UnitState()
    object Pending : UnitState()
    class Warning(total : Int, status : String) : UnitState() {
        val code = total
        val message = status
    }
    class Failure(total : Int, status : String) : UnitState() {
        val code = total
        val message = status
    }
}
