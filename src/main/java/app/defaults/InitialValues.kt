/*
 * Declares one shared compile-time constant, INITIAL_VALUE, equal to zero.
 */
package app.defaults

interface InitialValues {
    companion object {
        const val INITIAL_VALUE = 0
    }
}
