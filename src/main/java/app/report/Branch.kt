/*
 * Describes a branch by optional name and description; initialValue is zero.
 */
package app.report

interface Branch {
    val description: String?

    val name: String?

    companion object {
        @JvmField
        val initialValue: Int = 0
    }
}
