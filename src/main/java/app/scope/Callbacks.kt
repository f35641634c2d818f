/*
 * Holds an optional close callback that receives a value of type T.
 */
package app.scope

data class Callbacks<T>(
    val onClose: ((T) -> Unit)? = null
)
